/*
 * Negative-button handler for RecoverPasswordDialog that closes the dialog without sending
 * anything.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class RecoverCancelListener implements DialogInterface.OnClickListener {

		final RecoverPasswordDialog owner;
		
		RecoverCancelListener(RecoverPasswordDialog owner) { this.owner = owner;}
		
        @Override
        public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
        }
}
