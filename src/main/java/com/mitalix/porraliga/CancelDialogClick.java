/*
 * Button listener that cancels its dialog and does nothing else; it acts the same way as
 * CancelClick.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class CancelDialogClick implements android.content.DialogInterface.OnClickListener{
	
	final MessageDialogFragment alertFragment;

	CancelDialogClick(MessageDialogFragment alertFragment) {
		this.alertFragment = alertFragment;
	}
	
	/**
	 * Cancelling also triggers the dialog's cancel listeners.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// codigo para cancelar generico
		dialog.cancel();
	}
}
