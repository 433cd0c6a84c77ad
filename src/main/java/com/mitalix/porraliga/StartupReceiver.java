/*
 * Waits for three load-finished broadcasts during startup, then either shows a server error or
 * opens MainActivityMaterial. Each broadcast stops the service named by its action, raises the
 * activity's loadedDataCount and keeps its extras if it has any. The third broadcast, whatever its
 * action, triggers the decision. For a user with a name, it first asks the server in a blocking
 * POST for the user's position and points. It passes them on, with -1 for any value that could not
 * be read.
 */
package com.mitalix.porraliga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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

public class StartupReceiver extends BroadcastReceiver {

    final PrimeraActivity activity;
    /**
     * Holds the extras of the latest broadcast that had any; a later broadcast without extras does
     * not clear it.
     */
    Bundle failExtras;

    public StartupReceiver(PrimeraActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Action 1 stops ServicioDatos, 2 stops ServicioHistorial and 3 stops
        // ServicioClasificacion. Any other action stops nothing but still counts toward the three.
        if (intent.getAction().equals("1")) {
            Intent dataService = new Intent(activity, ServicioDatos.class);
            activity.stopService(dataService);
        }
        else if (intent.getAction().equals("2")) {
            Intent dataService = new Intent(activity, ServicioHistorial.class);
            activity.stopService(dataService);
        }
        else if (intent.getAction().equals("3")) {
            Intent dataService = new Intent(activity, ServicioClasificacion.class);
            activity.stopService(dataService);
        }
        activity.loadedDataCount++;
        if (intent.getExtras() != null) failExtras = intent.getExtras();
        // Uses equality, not >=, so a fourth broadcast does nothing more.
        if (activity.loadedDataCount == 3) {
            Bundle b = failExtras;
            // Extras on any of the three broadcasts (ServicioDatos' Server_Fail, whichever order
            // they arrive in) take this branch; the main screen opens only when none had extras.
            if (b != null) {
                // Gestionar error de conexión al servidor
                boolean serverFail = b.getBoolean("Server_Fail");
                // If the extras lack Server_Fail, or it is false, neither the alert nor the main
                // screen appears.
                if (serverFail) {
                    Bundle bundle = new Bundle();
                    bundle.putString("msgAlerta", "Error de conexión al servidor. Intente acceder más tarde.");
                    android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
                    MessageDialogFragment alertFragment = new MessageDialogFragment();
                    alertFragment.setArguments(bundle);
                    alertFragment.show(manager, "tagAlerta");
                }
            }
            else {
                Intent i;
                // With an empty user name, pos and puntos stay -1 and the server is not asked.
                if (activity.userName.isEmpty()) {
                    i  = new Intent(activity, MainActivityMaterial.class);
                    i.putExtra("usuario", activity.userName);
                    i.putExtra("pos", -1);
                    i.putExtra("puntos", -1);
                    i.putExtra("login", true);
                }
                else {
                    // Consultamos al servidor la posición y puntuación del usuario
                    int posicion = -1;
                    int puntos = -1;
                    String url = "http://api.example/getUserData2.php";
                    // Modificamos el thread policy para que se permita acceder a la red desde el UI Thread
                    StrictMode.ThreadPolicy tp = StrictMode.getThreadPolicy();
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(url);
                    // Add your data
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("usuario", activity.userName));
                    try {
                        Log.i("Clasificacion", "Entra en setEntity");
                        // If form encoding fails, the exception is logged and the POST is sent
                        // without a body.
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Execute HTTP Post Request
                    try {
                        // ClientProtocolException, IOException and JSONException are only logged.
                        // Whatever was parsed before the error is kept, and the main screen still
                        // opens.
                        HttpResponse response = httpclient.execute(httppost);
                        String res = EntityUtils.toString(response.getEntity());
                        // A body of exactly -1 skips parsing and leaves both values at -1.
                        // Otherwise the body must be a JSON array of objects with string fields
                        // pos and puntos. With several objects, the last one wins: pos values 3
                        // then 7 give 7.
                        if (res.compareTo("-1") != 0) {
                            JSONArray jsonArray = new JSONArray(res);
                            for (int k = 0; k < jsonArray.length(); k++) {
                                posicion = Integer.parseInt(jsonArray.getJSONObject(k).getString("pos"));
                                String usuario = jsonArray.getJSONObject(k).getString("usuario");
                                puntos = Integer.parseInt(jsonArray.getJSONObject(k).getString("puntos"));
                            }
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Puts back the policy saved before the request, once the request has finished
                    // or a caught exception has been logged.
                    StrictMode.setThreadPolicy(tp);
                    i  = new Intent(activity, MainActivityMaterial.class);
                    i.putExtra("usuario", activity.userName);
                    i.putExtra("pos", posicion);
                    i.putExtra("puntos", puntos);
                    i.putExtra("login", true);
                }
                // Cerramos la actividad actual y abrimos la principal
                activity.finish();
                // startActivity still works after finish(), which only marks the activity to close
                // once this callback returns.
                activity.startActivity(i);
            }
        }
    }
}
