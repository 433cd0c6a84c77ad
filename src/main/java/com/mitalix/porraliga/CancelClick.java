/*
 * Button listener that only cancels its dialog; the stored fragment is kept but never read.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class CancelClick implements android.content.DialogInterface.OnClickListener {
	final MessageDialogFragment alertFragment;

	CancelClick(MessageDialogFragment alertFragment) {
		this.alertFragment = alertFragment;
	}

	/**
	 * Cancel rather than dismiss, so any cancel listener on the dialog also fires.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// codigo para cancelar generico
		dialog.cancel();
	}
}
