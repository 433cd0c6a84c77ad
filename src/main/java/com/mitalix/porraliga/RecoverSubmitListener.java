/*
 * Click handler for the recovery dialog's positive button: it reads the email field, warns when
 * the field is empty, and dismisses the dialog only after sendRecoveryEmail returns true.
 */
package com.mitalix.porraliga;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class RecoverSubmitListener implements View.OnClickListener {

	final RecoverPasswordDialog owner;
	final View email;
	final AlertDialog alertDialog;


	RecoverSubmitListener(RecoverPasswordDialog owner, View email,
			AlertDialog alertDialog) {
		
		this.owner = owner;
		this.email = email;
		this.alertDialog = alertDialog;
	
	}

	@Override
	public void onClick(View v) {

		String email;
		Boolean dismiss = false;

		// read the entered email
		email = ((EditText) this.email).getText().toString();

		// Only an exactly empty string is rejected; whitespace-only input goes to the server as it
		// is.
		if (email.isEmpty()) {

			Toast toast = Toast.makeText(owner.getActivity(), "Debe indicar el email",
					Toast.LENGTH_LONG);
			toast.show();

		} else {

			if (owner.sendRecoveryEmail(email)){
				
				// inform user that the entered mail is being processed
				dismiss = true;
				
				Toast toast = Toast.makeText(owner.getActivity(),
						"Enviado email con datos de acceso", Toast.LENGTH_LONG);
				toast.show();
			}	
		}

		if (dismiss) {

			alertDialog.dismiss();

		}

	}
}
