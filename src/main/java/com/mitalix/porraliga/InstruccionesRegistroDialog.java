/*
 * Builds the dialog that explains how to finish registration. It inflates a layout, fills its text
 * view with HTML-formatted steps, and adds a single accept button that dismisses the dialog. The
 * static message field is never read here.
 */
package com.mitalix.porraliga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class InstruccionesRegistroDialog extends DialogFragment {
	
	public static String message="";

	/**
	 * Takes no arguments; the text is fixed, so the dialog looks the same every time it is
	 * created.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(
				R.layout.dialog_instrucciones_registro, null);
		// The inflated view is passed to the builder before its children are filled in; the
		// builder shows whatever state the view holds when the dialog appears.
		builder.setView(dialogView);

		// Capturamos los elementos del Popup
		View instructionsText = dialogView.findViewById(R.id.textInstrucciones);

		// Actualizamos los TextViews en el Popup
		String mensaje = "<b>Pasos para completar el registro:</b> <p> 1. <b>Recibirás un email de contacto@registro.example para la activación del usuario</b> en la dirección especificada.</p><p> 2. Si no lo encuentras en tu bandeja de entrada, <b><font color=\"#ff0000\">verifica tu carpeta de correo no deseado ("
				+ "spam".toUpperCase()
				+ ")</font></b> por si hubiera llegado ahí.</p><p> 3. <b>Dentro del email recibido, pulsa en Activar usuario</b></p><p> 4. Si todo ha ido bien, te indicará el mensaje de Registro completado y ya podrás acceder a la aplicación con tus datos de usuario y contraseña facilitados.</p><p> NOTA: Si no recibes el email, envíanos un mensaje a <a href=\"mailto:contacto@registro.example\">contacto@registro.example</a> para activar tu cuenta. </p>";
		((TextView) instructionsText).setText(Html.fromHtml(mensaje));
		((TextView) instructionsText).setMovementMethod(LinkMovementMethod
				.getInstance());

		// Rellenamos el Popup con las opciones de acción al ser pulsado
		builder.setPositiveButton("Aceptar", new DismissClick(this));

		return builder.create();
	}
}
