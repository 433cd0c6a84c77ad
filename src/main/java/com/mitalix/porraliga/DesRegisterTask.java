/*
 * Unregisters a device from one team's notifications in the background. doInBackground calls
 * runDesregister, which posts regId, the current MainActivityMaterial.userName and the team to the
 * server. It then updates the stored registration preferences according to the reply. The request
 * and the preference edits both run on the worker thread. onPostExecute only logs, and the result
 * it receives is always an empty string.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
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

public class DesRegisterTask extends AsyncTask<Void, Void, String> {

    private int appVersion;
    Context context;
    String senderId = "YOUR_SENDER_ID"; // Place your Sender ID here
    String regId = null;
    String equipo = null;

    /**
     * regId and equipo are sent exactly as given; they are not checked for null here.
     */
    public DesRegisterTask(Context context, String regId, String equipo){
        this.context = context;
        this.regId = regId;
        this.equipo = equipo;
    }

    private String sendDesregister(){

        // The current StrictMode thread policy is saved, replaced with one that permits everything
        // for the request, and put back before the method returns.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://api.example/desregisterNew.php");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("regId", regId));
        list.add(new BasicNameValuePair("usuario", MainActivityMaterial.userName));
        list.add(new BasicNameValuePair("equipo", equipo));
        try {
            Log.i("DesRegisterApp","Entra en setEntity");
            // The form fields are URL-encoded; if encoding fails, the post goes out with no body.
            httppost.setEntity(new UrlEncodedFormEntity(list));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // result stays "" when the request throws ClientProtocolException or IOException, and
        // saveRegistration then makes no changes.
        String result = "";

        try {
            HttpResponse response;

            Log.i("DesRegisterApp","Entra en httpresponse");

            response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();

            result = EntityUtils.toString(resEntity);

            Log.i("DesRegisterApp","Sale de httpresponse");

            Log.i("DesRegisterApp", result);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StrictMode.setThreadPolicy(oldPolicy);
        return result;
    }

    /**
     * Edits the preferences file named after MainActivityMaterial, which that activity shares. A
     * reply of "DELETED" removes every registration key, a reply containing ";" becomes the new
     * equiposNotif list, and any other reply, including an empty one, leaves the preferences
     * unchanged.
     */
    private void saveRegistration(Context context, String response) {
        final SharedPreferences prefs = context.getSharedPreferences(
                MainActivityMaterial.class.getSimpleName(),
                Context.MODE_PRIVATE);
        Log.i("GCMRelated", "Remove regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();

        // Surrounding whitespace is ignored, so a reply of "DELETED\n" still matches.
        if(response.trim().compareTo("DELETED") == 0)
        {
            // Elimina las preferencias de registro
            editor.remove("registration_id");
            editor.remove("appVersion");
            editor.remove("equiposNotif");
        }
        else if(response.contains(";"))
        {
            //Reemplaza el string con notificaciones activas con el recibido por eliminación del equipo
            editor.putString("equiposNotif", response);
        }

        // commit writes synchronously, and here it runs on the worker thread.
        editor.commit();
    }

    protected String runDesregister(Void... params) {
        String msg = "";
        msg = sendDesregister();
        saveRegistration(context, msg);
        // The server reply is dropped once it has been saved, so logResult always logs an empty
        // message.
        msg = "";
        return msg;
    }

    protected void logResult(String msg) {
        super.onPostExecute(msg);
        Log.v("GCMRelated", msg);
    }

    @Override
    protected String doInBackground(Void... params) {
        return runDesregister(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        logResult(msg);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
