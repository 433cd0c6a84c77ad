/*
 * Click listener that cancels the dialog whose button was pressed, closing it without any other
 * action.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final MessageDialogFragment dialog;

	CancelDialogListener(MessageDialogFragment dialog) {

		this.dialog = dialog;

	}

	  @Override
	  public void onClick(DialogInterface dialog, int id) {

      	dialog.cancel();

	   }

	};
