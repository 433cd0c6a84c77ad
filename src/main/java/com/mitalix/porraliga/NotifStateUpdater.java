/*
 * Sends the user's notification on/off choice to the server off the UI thread and stores it
 * locally once the server answers. doInBackground hands its parameters to updateInBackground,
 * which calls sendStateUpdate and, if a response came back, writes estado through the fragment's
 * saveActiveNotif. onPostExecute passes the returned empty string to logPostResult. The request
 * carries the fragment's regId, the static MainActivityMaterial.userName and estado as text.
 */
package com.mitalix.porraliga;

import android.content.Context;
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

public class NotifStateUpdater extends AsyncTask {
    final NotificationsFragment owner;

    Context context;
    /**
     * 1 to turn notifications on and 0 to turn them off, as NotifToggleListener passes them.
     */
    int estado;

    public NotifStateUpdater(NotificationsFragment owner, Context context, int est) {
        this.owner = owner;
        this.context = context;
        estado = est;
    }


    protected String updateInBackground(Void... unused) {
        // Saved only once the server has answered, so the local state stays the server's.
        if (sendStateUpdate())
            owner.saveActiveNotif(Integer.toString(estado));

        // The returned string is only logged, in onPostExecute.
        return "";
    }

    public boolean sendStateUpdate() {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://football-pool.example/actualizarEstadoNotificaciones.php");

        // The capacity of 1 is only an initial size; the list grows to hold the three fields.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("regId", owner.regId));
        nameValuePairs.add(new BasicNameValuePair("usuario", MainActivityMaterial.userName));
        nameValuePairs.add(new BasicNameValuePair("estado", Integer.toString(estado)));

        try {
            Log.i("UpdateEstadoNotif","Entra en setEntity");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpResponse response = null;
        String result = null;
        try {
            Log.i("UpdateEstadoNotif","Entra en httpresponse");

            response = httpclient.execute(httppost);

            Log.i("UpdateEstadoNotif","Sale de httpresponse");

            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);

            Log.i("UpdateEstadoNotif",result);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpclient.getConnectionManager().shutdown();

        StrictMode.setThreadPolicy(oldPolicy);
        // true for any HTTP response, whatever its status or body. false only when execute threw
        // before assigning response.
        return response != null;
    }


    protected void logPostResult(String result) {
        // Runs on the UI thread after doInBackground; result is the empty string from
        // updateInBackground.
        super.onPostExecute(result);
        Log.v("UpdateEstado", result);
    }


    @Override
    protected Object doInBackground(Object[] params) {
        // AsyncTask is used raw, so the Object array is cast. Callers pass new Void[0], which
        // AsyncTask hands through as this array, so the cast holds.
        return(updateInBackground((Void[])params));
    }

    @Override
    protected void onPostExecute(Object result) {
        logPostResult((String)result);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
