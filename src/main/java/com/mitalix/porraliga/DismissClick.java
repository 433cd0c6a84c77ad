/*
 * Button listener that closes its dialog with dismiss; the fragment passed in is stored but never
 * used.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;

class DismissClick implements android.content.DialogInterface.OnClickListener {
	final InstruccionesRegistroDialog fragment;

	DismissClick(InstruccionesRegistroDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismiss does not fire cancel listeners, unlike the cancel-based listeners.
		dialog.dismiss();
	}
}
