/*
 * Positive-button handler with an empty body. RecoverPasswordDialog replaces the button's click
 * handling with RecoverSubmitListener after showing the dialog.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class RecoverOkListener implements DialogInterface.OnClickListener {

	final RecoverPasswordDialog owner;

	RecoverOkListener(RecoverPasswordDialog owner) { this.owner = owner;}

	@Override
	public void onClick(DialogInterface dialog, int which) {}

}
