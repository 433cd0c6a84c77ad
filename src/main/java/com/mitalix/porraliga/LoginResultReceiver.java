/*
 * Counts finished background-service broadcasts for the login screen and, when the second one
 * arrives, fetches the user's standing and opens the main screen. Actions "2" and "3" also stop
 * their service, and every broadcast adds one to the fragment's shared finishedServices counter.
 * At two it unregisters the fragment's updateReceiver and posts the username to the server
 * synchronously. It keeps pos and puntos from the reply, then starts MainActivityMaterial with
 * them and finishes the current activity.
 */
package com.mitalix.porraliga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import org.json.JSONArray;
import org.json.JSONException;

public class LoginResultReceiver extends BroadcastReceiver {
    final LoginFragment owner;

    public LoginResultReceiver (LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Actions "2" and "3" stop the history and standings services. Any other action still
        // increments finishedServices below.
        if(intent.getAction().equals("2")) {
            owner.getActivity().getApplicationContext().stopService(new Intent(owner.getActivity().getApplicationContext(), ServicioHistorial.class));
        }
        else if (intent.getAction().equals("3")) {
            owner.getActivity().getApplicationContext().stopService(new Intent(owner.getActivity().getApplicationContext(), ServicioClasificacion.class));
        }

        owner.finishedServices++;

        // Once both services have finished, fetch the user's data and open the main screen
        if(owner.finishedServices == 2) {
            // Once both services have been counted, broadcasts stop reaching
            // owner.updateReceiver.
            owner.getActivity().getApplicationContext().unregisterReceiver(owner.updateReceiver);

            // The POST runs on the thread that delivers the broadcast, so StrictMode is relaxed to
            // allow network access. The saved policy is put back once the connection is shut down.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://football-pool.example/getUserData2.php");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("usuario", owner.username));

            try {
                Log.i("Clasificacion","Entra en setEntity");
                // If encoding fails, the error is only printed and the request goes out without a
                // form body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HttpResponse response = null;
            String result = null;
            JSONArray jSonA = null;

            // Both stay -1 when the server answers "-1", when the request or JSON parsing fails,
            // or when the array is empty, and the main screen then receives -1.
            int pos = -1;
            int puntos = -1;

            try {
                response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity);
                if(result.compareTo("-1") != 0) {
                    jSonA = new JSONArray(result);
                    // Each element overwrites pos and puntos, so with several entries only the
                    // last one's values are passed on.
                    for(int i=0; i<jSonA.length(); i++) {
                        pos = Integer.parseInt(jSonA.getJSONObject(i).getString("pos"));
                        String usuario = jSonA.getJSONObject(i).getString("usuario");
                        puntos = Integer.parseInt(jSonA.getJSONObject(i).getString("puntos"));
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();

            StrictMode.setThreadPolicy(oldPolicy);

            // Set whether or not the request above succeeded.
            MainActivityMaterial.dataLoaded = true;

            Intent intentLogin = new Intent(owner.getActivity().getApplicationContext(), MainActivityMaterial.class);
            intentLogin.putExtra("usuario", owner.username);
            intentLogin.putExtra("pos", pos);
            intentLogin.putExtra("puntos", puntos);
            intentLogin.putExtra("login", true);

            // The hosting activity is finished so it does not remain under the main screen.
            owner.getActivity().finish();
            owner.startActivity(intentLogin);
        }
    }
}
