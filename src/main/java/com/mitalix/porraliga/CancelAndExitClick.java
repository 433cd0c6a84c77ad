/*
 * Cancels the dialog and then finishes the Activity that hosts the given fragment, closing that
 * screen as well.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class CancelAndExitClick implements
		android.content.DialogInterface.OnClickListener {
	final MessageDialogFragment alertFragment;

	CancelAndExitClick(MessageDialogFragment alertFragment) {
		this.alertFragment = alertFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel runs first, so the dialog's cancel handling happens before the Activity finishes.
		dialog.cancel();
		// codigo para cerrar la ventana actual
		alertFragment.getActivity().finish(); // Cierra la Activity
	}
}
