package com.mitalix.porraliga;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class SendPronosticoClick implements
		android.content.DialogInterface.OnClickListener {
	final PartidosQuinielaDialog someFragment;
	final View radio_group;
	final int idPartido;
	final View dialogView;

	SendPronosticoClick(PartidosQuinielaDialog f, View rG, View dV, int idP) {
		someFragment = f;
		this.radio_group = rG;
		this.dialogView = dV;
		this.idPartido = idP;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// codigo para realizar apuesta
		int radioButtonID = ((RadioGroup) radio_group)
				.getCheckedRadioButtonId();
		View radioButton = dialogView.findViewById(radioButtonID);
		String resultado = ((RadioButton) radioButton).getText().toString();
		someFragment.sendPronostico(idPartido, resultado);
		dialog.dismiss();
		PronosticoFragment.navigating = false;
	}
}
