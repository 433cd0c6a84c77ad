/*
 * Keeps a reference to its LoginFragment and calls pulsaRecordar on every click, whichever view
 * was clicked.
 */
package com.mitalix.porraliga;

import android.view.View;

/**
 * Opens the recover-password dialog when the button is tapped.
 */
class RecoverClickListener implements View.OnClickListener {

	final LoginFragment owner;

	RecoverClickListener(LoginFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.pulsaRecordar();
	}
}
