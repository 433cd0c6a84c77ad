/*
 * Builds an AlertDialog from the "msgAlerta" argument, picking buttons and listeners by substrings
 * of the message in a fixed order: "salir", then "finalizar", then "Internet" or "servidor", then
 * "seguro", and otherwise a plain message with OK. Each listener receives this fragment. The
 * "finalizar" case shows a custom session layout with user name, position and points taken from
 * static fields of MainActivityMaterial. clearLoginPrefs overwrites the stored user in the
 * "loginUser" preferences with an empty string.
 */
package com.mitalix.porraliga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class MessageDialogFragment extends DialogFragment {

	/**
	 * The key is set to an empty string, not removed, so it stays present. commit writes
	 * synchronously.
	 */
	final void clearLoginPrefs() {

		Log.i("LoginActivity", "Entrando en guardando prferencias");

		String token = "";

	    SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("loginUser",Context.MODE_PRIVATE);

	    SharedPreferences.Editor editor = prefs.edit();

	    editor.putString("usuario", token);

	    editor.commit();

	}

	

	@Override

	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Bundle args = getArguments();

		String msgAlerta=args.getString("msgAlerta");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Matching is case-sensitive, and the first matching branch wins; a message containing
		// both "salir" and "seguro" takes this branch.
		if(msgAlerta.contains("salir")){

			builder.setMessage(msgAlerta)
			.setTitle("Información")
			.setCancelable(true)

			.setPositiveButton("Aceptar", new CancelAndExitClick(MessageDialogFragment.this)).setNegativeButton("Cancelar", new CancelDialogListener(MessageDialogFragment.this));

		}

		else if(msgAlerta.contains("finalizar")){

			LayoutInflater inflater = getActivity().getLayoutInflater();

			// Inflated with a null root because the builder's dialog hosts the view.
			View v = inflater.inflate(R.layout.dialog_sesion, null);

			

			builder.setView(v).setCancelable(true)

			.setPositiveButton("Aceptar", new OpenPrimeraClick(MessageDialogFragment.this)).setNegativeButton("Cancelar", new CancelSessionDialogListener(MessageDialogFragment.this));

			

			View viewUsuarioData = v.findViewById(R.id.textUsuarioData);

			View viewPosicionData = v.findViewById(R.id.textPosicionData);

			View viewPuntosData = v.findViewById(R.id.textPuntosData);

			

			((TextView)viewUsuarioData).setText(MainActivityMaterial.userName);

			// -1 marks an unknown position, which is shown as empty text; points below use the
			// same rule.
			if(MainActivityMaterial.position!=-1){

				((TextView)viewPosicionData).setText(Integer.toString(MainActivityMaterial.position));

			}

			else{

				((TextView)viewPosicionData).setText("");

			}

			if(MainActivityMaterial.points!=-1){

				((TextView)viewPuntosData).setText(Integer.toString(MainActivityMaterial.points));

			}else{

				((TextView)viewPuntosData).setText("");

			}

		}

		else{

			// Connection and server messages are not cancelable, leaving OK and the key listener
			// as the ways out.
			if(msgAlerta.contains("Internet") || msgAlerta.contains("servidor")){

				builder.setMessage(msgAlerta).setCancelable(false)

				.setTitle("Información")

				.setPositiveButton("OK",

						new CancelAndExitClick(MessageDialogFragment.this)).setOnKeyListener(new BackKeyListener(MessageDialogFragment.this));

			}

			else if(msgAlerta.contains("seguro")){

				builder.setMessage(msgAlerta)
				.setTitle("Información")
				.setCancelable(true)

				.setPositiveButton("Aceptar", new OpenPrimeraDialogClick(MessageDialogFragment.this)).setNegativeButton("Cancelar", new CancelClick(MessageDialogFragment.this));

			}

			else{

				builder.setMessage(msgAlerta)
				.setTitle("Información")
				.setPositiveButton("OK", new CancelDialogClick(MessageDialogFragment.this));

			}

		}

		

		// Create the AlertDialog object and return it

		return builder.create();

	}

	

}
