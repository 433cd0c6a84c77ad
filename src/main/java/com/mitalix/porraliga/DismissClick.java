package com.mitalix.porraliga;

import android.content.DialogInterface;

class DismissClick implements android.content.DialogInterface.OnClickListener {
	final InstruccionesRegistroDialog someFragment;

	DismissClick(InstruccionesRegistroDialog f) {
		someFragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
