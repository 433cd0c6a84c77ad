/*
 * Click listener that cancels the dialog whose button was pressed, closing it with no further
 * action.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class CancelSessionDialogListener implements DialogInterface.OnClickListener {

	final MessageDialogFragment dialog;

	CancelSessionDialogListener(MessageDialogFragment dialog) {

		this.dialog = dialog;

	}

	  @Override
	  public void onClick(DialogInterface dialog, int id) {

		  dialog.cancel();

	     }
}
