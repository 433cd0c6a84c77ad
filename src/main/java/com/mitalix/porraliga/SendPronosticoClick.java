/*
 * Send button handler for the bet dialog. It reads the label of the checked radio button, hands it
 * to sendPronostico with the match id, then dismisses the dialog and clears
 * PronosticoFragment.navigating.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class SendPronosticoClick implements
		android.content.DialogInterface.OnClickListener {
	final PartidosQuinielaDialog fragment;
	final View radio_group;
	final int idPartido;
	final View dialogView;

	SendPronosticoClick(PartidosQuinielaDialog fragment, View radio_group, View dialogView, int idPartido) {
		this.fragment = fragment;
		this.radio_group = radio_group;
		this.dialogView = dialogView;
		this.idPartido = idPartido;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// codigo para realizar apuesta
		int radioButtonID = ((RadioGroup) radio_group)
				.getCheckedRadioButtonId();
		View radioButton = dialogView.findViewById(radioButtonID);
		// A radio button must be checked; its visible text is what is sent as the bet.
		String resultado = ((RadioButton) radioButton).getText().toString();
		fragment.sendPronostico(idPartido, resultado);
		// Dismiss comes after the blocking send, so the dialog stays on screen until the server
		// replies.
		dialog.dismiss();
		PronosticoFragment.navigating = false;
	}
}
