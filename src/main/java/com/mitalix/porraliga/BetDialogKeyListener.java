/*
 * Clears the PronosticoFragment.navigating flag on every key event that reaches the bet dialog,
 * and never consumes the key.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BetDialogKeyListener implements DialogInterface.OnKeyListener {
	final PartidosQuinielaDialog fragment;

	BetDialogKeyListener(PartidosQuinielaDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		PronosticoFragment.navigating = false;
		// Returning false lets the dialog still handle the key, so back still cancels it.
		return false;
	}
}
