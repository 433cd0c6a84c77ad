/*
 * Downloads two user rankings, an overall one and a first-round one, from two server endpoints and
 * turns each JSON array into RankingEntry lists. It stores those lists in static fields so other
 * components can read them. Each start runs onHandleIntent on the IntentService worker thread,
 * which replaces both lists and fetches the overall ranking first, then the first-round ranking.
 * Failures in either fetch are only logged. The method always finishes by broadcasting action "3",
 * which PrimeraActivity's receiver listens for.
 */
package com.mitalix.porraliga;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class ServicioClasificacion extends IntentService {

    /**
     * Both endpoint paths are appended to this base.
     */
    private final String baseUrl = "http://servidor.example";

    public ServicioClasificacion() {
        super("ServicioHistorial");
    }

    /**
     * Null until the first onHandleIntent run and replaced with a new empty list at the start of
     * every run. Consumers reading before the "3" broadcast may see a partly filled list.
     */
    public static ArrayList<RankingEntry> overallRanking;
    public static ArrayList<RankingEntry> firstRoundRanking;


    /**
     * Each array element needs string fields "usuario", "puntos" and "posicion", passed to
     * RankingEntry as (place, account, value). On a JSONException, entries added so far stay in
     * the list: if the third element lacks "puntos", the first two remain. Input that is not a
     * JSON array adds nothing.
     */
    private void parseOverallRanking(String json) {
        Log.i("ServicioClasificación", "eNTRANDO EN OBTENER JSON");

        try {
            JSONArray jArray = new JSONArray(json);
            for (int x = 0; x < jArray.length(); x++) {
                String account = jArray.getJSONObject(x).getString("usuario");
                String value = jArray.getJSONObject(x).getString("puntos");
                String place = jArray.getJSONObject(x).getString("posicion");
                RankingEntry newEntry = new RankingEntry(place,account,value);
                this.overallRanking.add(newEntry);
            }
        } catch (JSONException je) {
            logError(je.toString());
        }

    }


    /**
     * Same parsing rules as parseOverallRanking, but filling firstRoundRanking.
     */
    private void parseFirstRoundRanking(String json) {
        Log.i("ServicioClasificación", "eNTRANDO EN OBTENER JSON Primera Vuelta");

        try {
            JSONArray jArray = new JSONArray(json);
            for (int x = 0; x < jArray.length(); x++) {
                String account = jArray.getJSONObject(x).getString("usuario");
                String value = jArray.getJSONObject(x).getString("puntos");
                String place = jArray.getJSONObject(x).getString("posicion");
                RankingEntry newEntry = new RankingEntry(place,account,value);
                this.firstRoundRanking.add(newEntry);
            }
        } catch (JSONException je) {
            logError(je.toString());
        }

    }


    public void fetchOverallRanking() throws IOException {
        Log.i("ServicioClasificación","Recuperar Datos() : Entrando en HttpClient");

        // The current thread policy is saved so it can be set back once the request and parsing
        // are done.
        StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(baseUrl+"/getClasificacionUsers2.php");
        Log.i("ServicioClasificación",baseUrl+"/getClasificacionUsers2.php");

        try {
            Log.i("try","response");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            // The whole response body is read into one string before any parsing.
            String contents=ServicioDatos.convertStreamToString(is);
            Log.i("Mensaje devuelto por el servidor",contents);


            parseOverallRanking(contents);

        } catch (ClientProtocolException e) {
            logError(e.toString());
        }
        // Releases the connections this client opened; a new client is built on every call.
        httpclient.getConnectionManager().shutdown();
        StrictMode.setThreadPolicy(originalPolicy);
    }


    protected void logError(String message) {
        Log.e("ServicioClasificación",message);
    }


    /**
     * Follows the same steps as fetchOverallRanking against the first-round endpoint, filling
     * firstRoundRanking.
     */
    public void fetchFirstRoundRanking() throws IOException {
        Log.i("ServicioClasificación","Recuperar Datos() Primera vuelta: Entrando en HttpClient");

        StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(baseUrl+"/getClasifUsersPrimeraVuelta.php");
        Log.i("ServicioClasificación",baseUrl+"/getClasifUsersPrimeraVuelta.php");
        try {
            Log.i("try","response");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            String contents=ServicioDatos.convertStreamToString(is);
            Log.i("Mensaje devuelto por el servidor",contents);


            parseFirstRoundRanking(contents);

        } catch (ClientProtocolException e) {
            logError(e.toString());
        }
        httpclient.getConnectionManager().shutdown();
        StrictMode.setThreadPolicy(originalPolicy);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Fresh lists on every run keep a second start from appending duplicate entries to the
        // previous results.
        this.overallRanking = new ArrayList<RankingEntry>();
        this.firstRoundRanking = new ArrayList<RankingEntry>();

        // Each fetch has its own try block, so an I/O failure in the overall ranking still lets
        // the first-round ranking be fetched.
        try {
            fetchOverallRanking();
        } catch (IOException e) {
            logError(e.toString());
        }

        try {
            fetchFirstRoundRanking();
        } catch (IOException e) {
            logError(e.toString());
        }

        // Sent even when both fetches failed, so listeners always learn the work ended, possibly
        // with empty lists.
        Intent newIntent = new Intent();
        newIntent.setAction("3");
        sendBroadcast(newIntent);
    }


    /**
     * IntentService queues each start and handles the intents one at a time on its worker thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
