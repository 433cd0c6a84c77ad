/*
 * Keeps a message dialog open when the back key is pressed by consuming that key; any other key is
 * passed on to the dialog's normal handling.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final MessageDialogFragment alertFragment;

	BackKeyListener(MessageDialogFragment alertFragment) {
		this.alertFragment = alertFragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled, so the dialog is not cancelled by it.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : false; // Devolviendo
																// "true" nos
																// aseguramos
																// que en el
																// Diálogo
																// no se
																// pueda
																// presionar el
																// botón
																// "atrás"
	}
}
