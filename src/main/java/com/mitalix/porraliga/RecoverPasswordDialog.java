/*
 * Password recovery dialog. onCreateDialog inflates an email field, then creates and shows the
 * AlertDialog. It then swaps the positive button's click listener for RecoverSubmitListener, which
 * keeps the dialog open until sendRecoveryEmail reports success. sendRecoveryEmail posts the email
 * on the calling thread and checks the trimmed reply, where -1 means the address was not found.
 */
package com.mitalix.porraliga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RecoverPasswordDialog extends DialogFragment{
	
	public static String email = ""; 
	
	
	/**
	 * Returns true for any reply other than -1, including an empty one. On -1 it shows a toast and
	 * returns false. A network failure also returns false, but without any toast, so the dialog
	 * stays open with no message.
	 */
	public boolean sendRecoveryEmail(String email){
		
		boolean result = false; 
		
		// Relaxes the thread policy so the blocking request is allowed on this thread; the old
		// policy is restored just before returning.
		StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		
		// create a new HTTP Client
		HttpClient httpclient = new DefaultHttpClient();
		
		// create a new HTTP Post
		HttpPost httppost = new HttpPost("http://betting-league.example/recordarPassword.php");
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", email));
		
		    try {
		    	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    } catch (UnsupportedEncodingException e1) {
		    	e1.printStackTrace();
		    }
		        
		HttpResponse httpresponse;
				
		try {
	        // parse the response
			
			httpresponse = httpclient.execute(httppost);
			HttpEntity resEntity = httpresponse.getEntity();
					        
			String response = EntityUtils.toString(resEntity);
					        
			if ( response.trim().compareTo("-1") == 0){
				
				Toast toast = Toast.makeText(this.getActivity(), "Email no encontrado", Toast.LENGTH_LONG);
				toast.show();
					            	
			}else{
				
				result = true;
				
			}
					
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		   
		StrictMode.setThreadPolicy(old);
		
		return result;
		
	}

	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	 
		AlertDialog.Builder builder;
		AlertDialog alertDialog;
		
		builder = new AlertDialog.Builder(getActivity());
				    	
		// get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View view = inflater.inflate(R.layout.dialog_recordar_pass, null);
		builder.setView(view);	
		// add buttons
		builder.setPositiveButton("Aceptar", new RecoverOkListener(this));
				              
		builder.setNegativeButton("Cancelar", new RecoverCancelListener(this) );
		
	
		final View email = view.findViewById(R.id.editEmailRecordar); 
				    				    
		alertDialog = builder.create();
		
		// getButton returns the button only after the dialog has been shown, so show() has to come
		// before the listener swap below.
		alertDialog.show();
		        
		// replace the positive button handler so the dialog only closes once the email is accepted
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
						new RecoverSubmitListener(this,email,alertDialog));
		                
		return alertDialog;
	  
	}

}
