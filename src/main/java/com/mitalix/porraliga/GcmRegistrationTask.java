/*
 * Runs on an AsyncTask worker thread. doInBackground gets an id from GoogleCloudMessaging,
 * registerOnServer posts it as a form together with the previous id, MainActivityMaterial.userName
 * and the team id, and storeRegistrationId then writes it to preferences. The fields regId,
 * oldRegId and teamId carry state between these steps, so registerOnServer has to run after regId
 * is set. onPostExecute logs the outcome message on the UI thread.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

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

/**
 * Gets a GCM registration id off the main thread, posts it to the server, then stores it locally
 * once the server has answered.
 * The result string is only logged.
 */
public class GcmRegistrationTask extends AsyncTask<Void, Void, String> {

    Context context;
    int teamId;
    GoogleCloudMessaging gcm;
    String senderId = "YOUR_GCM_SENDER_ID";
    /**
     * Stays null until doInBackground assigns it; registerOnServer and storeRegistrationId both
     * read it afterwards.
     */
    String regId = null;
    private int appVersion;
    /**
     * Sent to the server as the regIdOld form field, next to the new id.
     */
    String oldRegId = null;

    public GcmRegistrationTask(Context context, GoogleCloudMessaging gcm, int appVersion, String oldRegId, int teamId){
        this.context = context;
        this.gcm = gcm;
        this.appVersion = appVersion;
        this.oldRegId = oldRegId;
        this.teamId = teamId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * Returns true whenever execute produced a response, whatever its HTTP status. It returns
     * false only when execute threw, because response then stays null. An IOException while
     * reading the body still returns true, because response was already assigned by then.
     */
    private boolean registerOnServer() {

        StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
        // The thread's current policy is saved first, replaced by a permit-all policy for the
        // request, and put back before returning.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        HttpPost httppost;
        HttpResponse response = null;
        HttpClient httpclient = new DefaultHttpClient();
        httppost = new HttpPost("https://server.example/registerNewMod.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        // Four URL-encoded form fields are sent. The user name is read from the static
        // MainActivityMaterial.userName at the moment of the call.
        nameValuePairs.add(new BasicNameValuePair("regId", regId));
        nameValuePairs.add(new BasicNameValuePair("regIdOld", oldRegId));
        nameValuePairs.add(new BasicNameValuePair("usuario", MainActivityMaterial.userName));
        nameValuePairs.add(new BasicNameValuePair("equipo", Integer.toString(teamId)));

        try {
            Log.i("RegisterApp", "Entra en setEntity");
            // If encoding fails, no entity is set and the POST below still runs, without a body.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            Log.i("RegisterApp", "Entra en httpresponse");
            response = httpclient.execute(httppost);
            String result = null;
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);
            Log.i("RegisterApp", "Sale de httpresponse");

            Log.i("RegisterApp", result);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs on both the success path and the caught-exception path, releasing this call's own
        // DefaultHttpClient.
        httpclient.getConnectionManager().shutdown();

        StrictMode.setThreadPolicy(policy);
        return response != null;
    }


    /**
     * Writes the registration id, the app version it was obtained under, and a semicolon-delimited
     * list of team ids to the preferences file named after MainActivityMaterial's simple class
     * name. A teamId of -1 is stored as N, so -1 on an existing ";3;" gives ";3;N;".
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = context.getSharedPreferences(
                MainActivityMaterial.class.getSimpleName(), Context.MODE_PRIVATE);
        Log.i("GCMRelated", "Saving regId on app version " + appVersion);
        String equipos = prefs.getString("equiposNotif", "");
        String idEquipo;
        if(teamId==-1) idEquipo = "N";
        else idEquipo = Integer.toString(teamId);
        // Entries are appended without removing duplicates. For example, teamId 3 on an empty
        // value gives ";3;", and a later teamId 5 gives ";3;5;".
        if(!equipos.isEmpty()) equipos = equipos + idEquipo + ";";
        else equipos = ";" + idEquipo + ";";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.putString("equiposNotif", equipos);

        // commit() writes synchronously and blocks until done; this method is only called from
        // doInBackground, off the UI thread.
        editor.commit();
    }

    @Override
    protected String doInBackground(Void...params){
        String msg = "";

        // The order is GCM id, then server, then local storage. An IOException from register skips
        // both later steps; a request the server doesn't answer skips local storage, so the id is
        // sent again next time.
        try {

            // Fetches the shared instance when the caller passed null.
            if (gcm == null)
                gcm = GoogleCloudMessaging.getInstance(context);
            // Blocking network call; an IOException here goes straight to the catch, and its
            // message becomes the result.
            regId = gcm.register(senderId);
            msg = "Device registered, registration ID=" + regId;

            if (registerOnServer())
                storeRegistrationId(context, regId);

        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();

        }
        return msg;
    }

    @Override
    protected void onPostExecute(String result){
        super.onPostExecute(result);
        // Runs on the UI thread with doInBackground's message, either the registered id or the
        // error text.
        Log.v("GCMRelated", result);
    }

}
