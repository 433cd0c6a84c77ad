/*
 * Fetches a user's prediction history from the server on a worker thread. Each onHandleIntent call
 * replaces the static lists pronosticosHistorial and porrasHistorial with new empty ones. It then
 * posts the current MainActivityMaterial.userName to two endpoints in turn and parses each JSON
 * array reply into HistorialPronostico or HistorialPorra objects appended to those lists. A failed
 * first fetch is logged and does not stop the second. At the end it broadcasts the action "2" so a
 * receiver can read the filled lists.
 */
package com.mitalix.porraliga;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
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
import org.json.JSONArray;
import org.json.JSONException;

public class ServicioHistorial extends IntentService{
	private final String pronosticosUrl = "http://api.example/getHistorialPronosticos.php";
	private final String porrasUrl = "http://api.example/getHistorialPorras.php";
	
	/**
	 * The lists are null until the service first runs, and they are filled only inside
	 * onHandleIntent, complete by the time the "2" broadcast is sent.
	 */
	public static ArrayList pronosticosHistorial;
    public static ArrayList porrasHistorial;
	public ServicioHistorial() {
		super("ServicioHistorial");
	}
	
	/**
	 * Expects a JSON array of objects whose id_partido and puntos are numeric strings, so
	 * [{"id_partido":"12","resultado":"1","puntos":"3"}] appends HistorialPronostico(12, "1", 3).
	 * A JSONException ends the loop but keeps the items already added. A NumberFormatException
	 * from a non-numeric value is not caught here.
	 */
	private void parseHistorialPronosticos(String contenido){

	    try {
	    	Log.i("ServicioHistorialApuestas", "eNTRANDO EN OBTENER JSON");
	        JSONArray jArray = new JSONArray(contenido);

	        // Extract data from json and store into ArrayList as class objects
	        for(int i=0;i<jArray.length();i++){

	        	int id_partido = Integer.parseInt(jArray.getJSONObject(i).getString("id_partido"));
	        	String resultado = jArray.getJSONObject(i).getString("resultado");
                int puntos = Integer.parseInt(jArray.getJSONObject(i).getString("puntos"));
	            HistorialPronostico objeto = new HistorialPronostico(id_partido, resultado, puntos);

	            pronosticosHistorial.add(objeto);

	        }
	    }catch(JSONException e){
	        logError(e.toString());
	        Log.i("ServicioHistorialApuestas", "Introducir datos Objeto Apuestas");
	    }

	}

    /**
     * Follows the same rules as parseHistorialPronosticos, but reads the score as two strings,
     * resultado_local and resultado_visitante, and fills porrasHistorial.
     */
    private void parseHistorialPorras(String contenido){

        try {
            Log.i("ServicioHistorialPorras", "eNTRANDO EN OBTENER JSON");
            JSONArray jArray = new JSONArray(contenido);

            // Extract data from json and store into ArrayList as class objects
            for(int i=0;i<jArray.length();i++){

                int id_partido = Integer.parseInt(jArray.getJSONObject(i).getString("id_partido"));
                String resultado_local = jArray.getJSONObject(i).getString("resultado_local");
                String resultado_visitante = jArray.getJSONObject(i).getString("resultado_visitante");
                int puntos = Integer.parseInt(jArray.getJSONObject(i).getString("puntos"));
                HistorialPorra objeto = new HistorialPorra(id_partido, resultado_local, resultado_visitante, puntos);

                porrasHistorial.add(objeto);

            }
        }catch(JSONException e){
            logError(e.toString());
            Log.i("ServicioHistorialPorras", "Introducir datos Objeto Apuestas");
        }

    }

    /**
     * Needs pronosticosHistorial to be non-null, as onHandleIntent sets it. An IOException from
     * the request or from reading the reply goes up to onHandleIntent, which logs it.
     */
    public void fetchPronosticos() throws IOException {
		HttpClient httpClient;
		HttpPost httpPost;
		List <NameValuePair> params;
		Log.i("ServicioHistorialApuestas", "Recuperar Datos() : Entrando en HttpClient");

		// StrictMode is relaxed to permit everything around the request, and the saved policy is
		// put back at the end.
		StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(pronosticosUrl);

		Log.i("ServicioHistorialApuestas", pronosticosUrl);

		params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("usuario", MainActivityMaterial.userName));
		try {
			Log.i("ServicioHistorialApuestas", "Entra en setEntity");
			httpPost.setEntity(new UrlEncodedFormEntity(params));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			Log.i("try","response");
			HttpResponse response=httpClient.execute(httpPost);
			// The whole reply body is read into one string before parsing.
			String respuesta = ServicioDatos.convertStreamToString(response.getEntity().getContent());
			Log.i("Mensaje devuelto por el servidor", respuesta);
			parseHistorialPronosticos(respuesta);

		} catch (ClientProtocolException e) {
			logError(e.toString());
		}
		// Releases this client's connections; each fetch creates its own client.
		httpClient.getConnectionManager().shutdown();
		StrictMode.setThreadPolicy(oldPolicy);
	}

	protected void logError(String msg) {
		Log.e(ServicioHistorial.class.getSimpleName(), msg);
	}

    public void fetchPorras() throws IOException {
        HttpClient httpClient;
        HttpPost httpPost;
        List <NameValuePair> params;
        Log.i("ServicioHistorialPorras", "Recuperar Datos() : Entrando en HttpClient");

        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        httpClient = new DefaultHttpClient();
        httpPost = new HttpPost(porrasUrl);

        Log.i("ServicioHistorialPorras", porrasUrl);

        params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("usuario", MainActivityMaterial.userName));
        try {
            Log.i("ServicioHistorialPorras", "Entra en setEntity");
            httpPost.setEntity(new UrlEncodedFormEntity(params));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            Log.i("try","response");
            HttpResponse response=httpClient.execute(httpPost);
            String respuesta = ServicioDatos.convertStreamToString(response.getEntity().getContent());
            Log.i("Mensaje devuelto por el servidor", respuesta);
            // A reply of exactly "-1" followed by a newline means there is no data, so parsing is
            // skipped and porrasHistorial stays empty. Any other reply is parsed as JSON.
            if(respuesta.compareTo("-1\n") != 0) {
                parseHistorialPorras(respuesta);
            }

        } catch (ClientProtocolException e) {
            logError(e.toString());
        }
        httpClient.getConnectionManager().shutdown();
        StrictMode.setThreadPolicy(oldPolicy);
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is only started, never bound.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    protected void onHandleIntent(Intent intent) {
        // Both lists are recreated first, so every run starts from empty lists rather than adding
        // to an earlier run's results.
        pronosticosHistorial = new ArrayList();
        porrasHistorial = new ArrayList();
        try{
            fetchPronosticos();
        } catch (IOException e) {
            logError(e.toString());

                   }
        try{
            fetchPorras();
        } catch (IOException e) {
            logError(e.toString());

        }


        //Envía un Broadcast confirmando la recepción del historial
        Intent intent_brcst = new Intent();
        intent_brcst.setAction("2");
        sendBroadcast(intent_brcst);
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
