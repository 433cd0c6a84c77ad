/*
 * Logs the user out and restarts at PrimeraActivity. It clears the saved login data through the
 * fragment, finishes the current Activity and starts PrimeraActivity from the fragment.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;
import android.content.Intent;

class OpenPrimeraClick implements
		android.content.DialogInterface.OnClickListener {
	final MessageDialogFragment alertFragment;

	OpenPrimeraClick(MessageDialogFragment alertFragment) {
		this.alertFragment = alertFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Login data is cleared before the new Activity starts, so PrimeraActivity never sees the
		// old credentials.
		alertFragment.clearLoginPrefs();

		Intent newMain = new Intent(
				alertFragment.getActivity().getApplicationContext(),
				PrimeraActivity.class);
		// The Activity is finished before startActivity is called, yet the intent is still
		// launched through the fragment.
		alertFragment.getActivity().finish(); // cierra la Activity actual
		alertFragment.startActivity(newMain); // Arranca PrimeraActivity
	}
}
