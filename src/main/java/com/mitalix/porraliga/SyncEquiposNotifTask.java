/*
 * Fetches the user's team notification settings from a web service in the background and stores
 * them on the device. doInBackground calls sync, which posts the registration id and
 * MainActivityMaterial.userName as form fields and reads the response body as text. Unless the
 * body is NOTOK, sync saves it under equiposNotif, the value that EquipoNotifAdapter reads.
 * onPostExecute only logs the result, and sync always returns an empty string.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.util.Log;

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

public class SyncEquiposNotifTask extends AsyncTask<Void, Void, String>{

	Context context;
	String registrationId = null;
	
	public SyncEquiposNotifTask(Context context, String regId){
		this.context = context;
		registrationId = regId;
	}
	
	/**
	 * Returns the response body, or an empty string when the request throws
	 * ClientProtocolException or IOException; those exceptions are only printed. The thread policy
	 * is relaxed to permitAll for the request. It is restored after the catch blocks, so the
	 * restore also runs when either caught exception is thrown.
	 */
	private String fetchEquiposNotif() {
		String response = "";
		
		// Get the strict mode policies and save them
		ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();   
		// Change the strict mode policy
		
		StrictMode.setThreadPolicy(new ThreadPolicy.Builder().permitAll().build());
		 
		//Initialize http variables
		HttpClient httpclient = new DefaultHttpClient();  
		HttpPost httppost = new HttpPost("https://api.example/getEquiposNotifMod.php");
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("regId", registrationId));
		postParams.add(new BasicNameValuePair("usuario", MainActivityMaterial.userName));
		
		try {
			Log.i("SincronizeEquiposNotif", "Entra en setEntity");
			// If encoding fails, the exception is printed and the request still runs, but without
			// the form entity.
			httppost.setEntity(new UrlEncodedFormEntity(postParams));
		}catch(UnsupportedEncodingException exception) {
			exception.printStackTrace();
        }
		try {
			
			Log.i("SincronizeEquiposNotif", "Entra en httpresponse");
			 // Execute HTTP Post
			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity respEntity = httpResponse.getEntity();
			response = EntityUtils.toString(respEntity); 
			Log.i("SincronizeEquiposNotif", "Sale de httpresponse");
			Log.i("SincronizeEquiposNotif", response);
		} catch (ClientProtocolException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		// Return back to the old policies 
		StrictMode.setThreadPolicy(threadPolicy);   
		return response;
	}
	
	 private void saveEquiposNotif (String data) {
    	 SharedPreferences prefs = context.getSharedPreferences(MainActivityMaterial.class.getSimpleName(), Context.MODE_PRIVATE);
    	 Log.i("SincronizeEquiposNotif", "Saving equipos "+data);
    	 // Only data that contains a semicolon is stored, so an empty body from a failed request
    	 // leaves the previous value in place.
    	 if(data.contains(";")) {
    		 SharedPreferences.Editor editor = prefs.edit();
        	 editor.putString("equiposNotif", data);
        	 // commit writes synchronously, on the background thread that runs sync.
        	 editor.commit();
    	 }
     }
	
	
	protected String sync(Void... params) {
		String dataGCM = "";
		dataGCM=fetchEquiposNotif();
		// The body is compared after trimming, so NOTOK with surrounding whitespace or a trailing
		// newline is still rejected. Any other body goes to saveEquiposNotif, which applies its
		// own semicolon check.
		if(dataGCM.trim().compareTo("NOTOK") != 0){
			saveEquiposNotif(dataGCM);
		}
    	return "";
	}
	
    protected void logResult(String result) { 
    	super.onPostExecute(result); 
    	Log.v("SincronizeEquiposNotif", result);
    }
    
    @Override
    protected String doInBackground(Void... params) {    
    	return sync(params);
    }

    @Override
    protected void onPostExecute(String result){
    	logResult(result);
    	return;
    }
    
    
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

}
