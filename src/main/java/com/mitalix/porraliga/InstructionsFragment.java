/*
 * Shows help for finishing a registration. The layout is inflated in onCreateView, and
 * onActivityCreated then fills its text view with HTML steps for activating the account by email,
 * makes the mailto link tappable, records an analytics event and broadcasts
 * "InstruccionesRegistro_Fragment" so that listening components learn the screen is up. The work
 * sits in onActivityCreated because the view must already exist for findViewById.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

public class InstructionsFragment extends Fragment {
	
	public static String instructionsText ="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View rootView = null;
	    
		// With no container this returns null and the fragment has no view, so getView() in
		// onActivityCreated would return null and the lookup there would throw.
		if(container!=null){
	 		rootView = inflater.inflate(
				R.layout.instrucciones_registro_fragment, container, false);
	 	}
	 	 			
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		View v = getView().findViewById(R.id.textInstrucciones);
		String htmlString;
		
		// Html.fromHtml turns the b, p, font and a tags into spans, and the red font tag only
		// takes effect through that conversion.
		htmlString = "<b>Pasos para completar el registro:</b> <p> 1. <b>Recibirás un email de contacto@correo.example para la activación del usuario</b> en la dirección especificada.</p>"
    				+ "<p> 2. Si no lo encuentras en tu bandeja de entrada, <b><font color=\"#ff0000\">verifica tu carpeta de correo no deseado (" 
					 + "spam".toUpperCase()
					 + ")</font></b>"
					 + " por si hubiera llegado ahí</p>"
	    			+ "<p> 3. <b>Dentro del email recibido, pulsa en Activar usuario</b></p>"
					+ "<p> 4. Si todo ha ido bien, te indicará el mensaje de Registro completado"
					+ " y ya podrás acceder a la aplicación con tus datos de usuario y contraseña facilitados.</p>"
	    			+ "<p> NOTA: Si no recibes el email, envíanos un mensaje a <a href=\"mailto:contacto@correo.example\">contacto@correo.example</a>"
					+ " para activar tu cuenta. </p>";
		((TextView) v).setText(Html.fromHtml(htmlString));	
		((TextView) v).setLinkTextColor(Color.BLUE);
		((TextView) v).setMovementMethod(LinkMovementMethod.getInstance());
		
		 //Trackeo
		  MyApp.getTracker().send(
			         new HitBuilders.EventBuilder("InstruccionesRegistro", "Ayuda").build());
		  
		  // The intent carries only an action, so any receiver registered for that action string
		  // gets it.
		  Intent broadcastIntent = new Intent();
		  
		  broadcastIntent.setAction("InstruccionesRegistro_Fragment");
		  
		  Context context = getActivity().getApplicationContext();
		  context.sendBroadcast(broadcastIntent);
	}
}
