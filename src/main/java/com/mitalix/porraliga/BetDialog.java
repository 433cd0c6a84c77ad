/*
 * Shows a betting dialog for one match. onCreateDialog fills in the team names, crests and a
 * day-month-year date from the argument bundle. It then posts the match id to the server twice on
 * the calling thread: once for the pot total and once for the most voted results, which
 * parseResults collects into topScores and fillTable turns into rows of resultsTable. The
 * "Apostar" button runs BetConfirmListener, whose placeBet reads both goal inputs, posts the bet
 * and maps the trimmed reply either to an alert dialog or, on success, to updated static points
 * and position plus two refresh services. Every request runs under a temporarily relaxed
 * StrictMode policy, and the cancel, key and confirm paths all clear PorraFragment.navigating.
 */
package com.mitalix.porraliga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class BetDialog extends DialogFragment {

	/**
	 * Goal input views, cast to EditText when placeBet reads them; they are assigned in
	 * onCreateDialog, so placeBet must not run before the dialog has been created.
	 */
	private View goalLocalInput;
	private View goalVisitInput;
	/**
	 * TableLayout that addRow appends to; its current child count decides each new row's
	 * background.
	 */
	View resultsTable;
	/**
	 * Raw list that holds only PopularResult entries; parseResults fills it and fillTable reads it
	 * back with a cast. It is created empty in onCreateDialog.
	 */
	private ArrayList topScores;

	
	/**
	 * Expects a JSON array of objects whose numValues, resultado_local and resultado_visitante are
	 * read with getString. For example, numValues "4" with results "2" and "1" becomes
	 * PopularResult("2-1", 4). Entries are only appended, never cleared.
	 */
	private void parseResults(String response) throws JSONException{
		
		JSONArray jsonArray = new JSONArray(response);
		
		for (int i = 0; i < jsonArray.length(); i++) {
			
			int numVotes;
			PopularResult score;
			String result;
			
			numVotes = Integer.valueOf(jsonArray.getJSONObject(i).getString("numValues"));
				
			result = jsonArray.getJSONObject(i).getString("resultado_local") + "-" + jsonArray.getJSONObject(i).getString("resultado_visitante");
			
			// add a single result to the scores collection
			score = new PopularResult(result,numVotes);	
			topScores.add(score);
			
		}
		
	}


	/**
	 * Posts idPartido and returns the raw response body unchanged as the total. On an encoding or
	 * network error the exception is only printed and the empty string is returned.
	 */
	private String fetchTotalPoints(int matchId) throws ClientProtocolException, IOException, JSONException {
		
		String response = "";

		// Saves the current policy and permits everything, so a network request on this thread is
		// not flagged; the saved policy is put back after the client shuts down.
		StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		
		// create a new HTTP Client
		HttpClient httpclient;
		httpclient = new DefaultHttpClient();
		// create a new HTTP Post
		HttpPost httppost = new HttpPost("http://betting-league.example/getTotalPuntosPorra.php");
 
		
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("idPartido", Integer.toString(matchId)));
				
				try {
					
					Log.i("Clasificacion", "Entra en setEntity");
					
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				HttpResponse httpresponse;
				try {
					
					// parse the response
					httpresponse = httpclient.execute(httppost);
					HttpEntity resEntity = httpresponse.getEntity();
					
					response = EntityUtils.toString(resEntity);		
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Each call builds its own DefaultHttpClient, so it is shut down here whether the
				// request succeeded or failed.
				httpclient.getConnectionManager().shutdown();
				StrictMode.setThreadPolicy(old);
		
		return response;
		
	}

	/**
	 * Posts id_partido, which is spelled differently from fetchTotalPoints' idPartido. Within the
	 * same try it parses the reply into topScores and renders the table, so any failure skips both
	 * steps and adds no rows at all, not even the "--" placeholders.
	 */
	private void loadPopularPorras(int matchId) throws ClientProtocolException, IOException, JSONException {
		String response = "";

		StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
		// Same relax-then-restore of the thread policy as in fetchTotalPoints, around the blocking
		// request below.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		
		// create a new HTTP Client
		HttpClient httpclient;
		httpclient = new DefaultHttpClient();
		// create a new HTTP Post
		HttpPost httppost = new HttpPost("http://betting-league.example/getPopularPorras.php");
 
		
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("id_partido", Integer.toString(matchId)));
				
				try {
					
					Log.i("Clasificacion", "Entra en setEntity");
					
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				HttpResponse httpresponse;
				try {
					
					Log.i("Clasificacion", "Entra en httpresponse");
					// parse the response
					httpresponse = httpclient.execute(httppost);
					HttpEntity resEntity = httpresponse.getEntity();
					
					response = EntityUtils.toString(resEntity);
					
					parseResults(response);
					
					fillTable();		
					
					Log.i("Clasificacion", "Sale de httpresponse");
					
					Log.i("Clasificacion", response);
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					
					e.printStackTrace();
				}

				httpclient.getConnectionManager().shutdown();
				StrictMode.setThreadPolicy(old);
		
	}

	
	/**
	 * Adds one row per collected result in list order, then pads with "--" rows up to three. For
	 * example, one result gives two placeholder rows, and four results give four rows with no
	 * padding.
	 */
	public void fillTable() {

		for( int j=0; j < topScores.size();j++) {			
			
			PopularResult currentScore = (PopularResult) topScores.get(j);
			addRow(currentScore.getResult(), Integer.toString(currentScore.getVotes()));
			
			
		} 
		
		// add results hyphen in unused cells
		for (int i = topScores.size(); i < 3; i++) {
			
			addRow("--","--");
			
		}
		
	}


	/**
	 * Called from BetConfirmListener with the dialog's match id. It reads both scores, posts them
	 * with MainActivityMaterial.userName, and branches on the trimmed reply: -1, 1, 2 and -2 each
	 * open a MessageDialogFragment, and any other reply counts as a placed bet.
	 */
	public void placeBet(int id_partido) {
		
		StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		
		String resultadoLocal;
		String resultadoVisitante;

		String temp;

		
		temp = ((EditText) goalLocalInput).getText().toString();
		// An empty field falls back to its hint, so the displayed placeholder is what gets
		// submitted.
		if( temp.isEmpty() ) {
			
			temp = ((EditText) goalLocalInput).getHint().toString();
			
		} 
		
		// Passing the text through Integer drops leading zeros, so "03" becomes "3"; a single
		// character is sent exactly as typed.
		if ( temp.length() > 1 ) { // remove possible leading 0's
			
			resultadoLocal = Integer.toString(Integer.valueOf(temp));
			
		}else{
			
			resultadoLocal = temp;
			
		}
		
		// fetch visitor score input
		temp = ((EditText) goalVisitInput).getText().toString();
		if( temp.isEmpty() ) {
			
			temp = ((EditText) goalVisitInput).getHint().toString();
			
		} 
		
		if ( temp.length() > 1 ) { // remove possible leading zeros
			
			resultadoVisitante = Integer.toString(Integer.valueOf(temp));
			
		}else{
			
			resultadoVisitante = temp;
			
		}
		
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("usuario", MainActivityMaterial.userName ));
		nameValuePairs.add(new BasicNameValuePair("id_partido", Integer.toString(id_partido) ));
		nameValuePairs.add(new BasicNameValuePair("resultadoLocal", resultadoLocal));
		nameValuePairs.add(new BasicNameValuePair("resultadoVisitante", resultadoVisitante));
		
	    HttpParams httpParams = new BasicHttpParams();
		
		// create a new HTTP Client
		HttpClient httpclient = new DefaultHttpClient(httpParams);
		
		// create a new HTTP Post
		HttpPost httppost = new HttpPost("https://betting-league.example/updatePorra3.php");
		
		HttpResponse response;
		
		String cad = "";
		// betMade turns true only in the final else branch, so an exception thrown during the
		// request leaves it false and skips the toast and both service starts.
		boolean betMade = false;
		
		try {
			
			// set the post parameters
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			Log.i("ApuestasUser", "Entra en httpresponse");
			
			//  parse the response
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			
			cad += EntityUtils.toString(resEntity);
			
			Log.i("ApuestasUser", cad);
			
			Log.i("ApuestasUser", "Sale de httpresponse");
			
			
			// -1 and -2 are checked with compareTo and 1 and 2 with equals, but every branch tests
			// exact equality of the trimmed reply.
			if (cad.trim().compareTo("-1") == 0){ // Error en el servidor
				
				Bundle args = new Bundle();
				FragmentManager fm;
				MessageDialogFragment msgDialog;
				
				args.putString("msgAlerta", "Servicio no disponible, inténtelo más tarde");
				
				fm = this.getFragmentManager();
				msgDialog = new MessageDialogFragment();
				msgDialog.setArguments(args);
				msgDialog.show(fm, "tagAlerta");			
				
				
			}else if (cad.trim().equals("1")) { // apuesta hecha anteriormente
				
				Bundle args = new Bundle();
				FragmentManager fm;	
				MessageDialogFragment msgDialog;
				
				args.putString("msgAlerta", "Ya ha realizado apuesta para ese partido ");
				
				fm = this.getFragmentManager();
				msgDialog = new MessageDialogFragment();
				msgDialog.setArguments(args);
				msgDialog.show(fm, "tagAlerta");			
				
				
				
			}else if (cad.trim().equals("2")){ // puntos insuficientes
				
				Bundle args = new Bundle();
				FragmentManager fm;	
				MessageDialogFragment msgDialog;
				
				args.putString("msgAlerta", "No tiene suficientes puntos ");
				
				fm = this.getFragmentManager();
				msgDialog = new MessageDialogFragment();
				msgDialog.setArguments(args);
				msgDialog.show(fm, "tagAlerta");			
				
				
				
			} else if (cad.trim().compareTo("-2") == 0){ // partido no disponible para porra
				
				Bundle args = new Bundle();
				FragmentManager fm;	
				MessageDialogFragment msgDialog;
				
				args.putString("msgAlerta", "Partido no disponible para porra");
				
				fm = this.getFragmentManager();
				msgDialog = new MessageDialogFragment();
				msgDialog.setArguments(args);
				msgDialog.show(fm, "tagAlerta");			

				
			}else { 
				
				//guardar datos
				
				betMade = true;
				
				// A success reply that contains "puntos" is split into two ';'-separated fields,
				// each holding a value after ':'. For example, "puntos:120;pos:3" sets points to
				// 120 and position to 3. Any other number of fields leaves both statics unchanged.
				if (cad.trim().contains("puntos")) { // bet made sucessfully. Points and position appended
					
					String[] splitCad = cad.trim().split(";");
					if (splitCad.length == 2) {
					
		                String puntos = splitCad[0].split(":")[1];

		                String position = splitCad[1].split(":")[1];
      
		                // Each value is parsed on its own, so a position that fails to parse does
		                // not stop the points update, and the reverse also holds; a failed parse
		                // keeps the previous value.
		                try {
		                    
		                	MainActivityMaterial.position = Integer.valueOf(position);
		                    
		                } catch (NumberFormatException e) {
		                	
		            		
		                }
		          	          
		                try {
		                    
		                	MainActivityMaterial.points = Integer.valueOf(puntos);
		                    
		                } catch (NumberFormatException e) {
		                	          
		                }
					}
				}

			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		
		httpclient.getConnectionManager().shutdown();
		StrictMode.setThreadPolicy(old);	
		
		
		// Runs only after the thread policy is restored. getActivity() must still be attached at
		// this point, because the toast and both services need its context.
		if (betMade) {
			
			Toast.makeText(getActivity().getApplicationContext(), "Apuesta realizada con éxito", Toast.LENGTH_LONG).show();
			
			// actualizar tabla de clasificacion
			Intent serviceIntent = new Intent(getActivity().getApplicationContext(), ServicioClasificacion.class);
			getActivity().startService(serviceIntent);
			
			// actualizar tabla de apuestas
			Intent historialIntent = new Intent(getActivity().getApplicationContext(), ServicioHistorial.class);
			getActivity().getApplicationContext().startService(historialIntent);
		}
		
	}

	// Agregar filar a la tabla 
	public void addRow(String col1, String col2){
		
		// Rows alternate by the table's current child count: an even count gets the rounded grey
		// drawable and an odd count gets white, so the first row added to an empty table is grey.
		TableRow row= new TableRow(getActivity().getApplicationContext());
		TableRow.LayoutParams lp;
		
		if (((TableLayout) resultsTable).getChildCount() % 2 == 0) {
			row.setBackgroundResource(R.drawable.esquinas_gris);	
		} else {
			row.setBackgroundColor(Color.WHITE);
		}
		
		row.setGravity(Gravity.CENTER_HORIZONTAL);
		lp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(lp);
		
        // Divides the pixel dimension by density to get a number for setTextSize(float), which
        // takes sp. For example, 32px at density 2.0 gives 16.
        float density = getResources().getDisplayMetrics().density;
        float sp = getResources().getDimension(R.dimen.text_size_normal) / density;
        
        TextView tv1=new TextView(getActivity().getApplicationContext());
        tv1.setGravity(Gravity.CENTER);
        tv1.setTypeface(null, Typeface.BOLD);
        tv1.setLayoutParams(lp);
        tv1.setText(col1);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(sp);        
        
		TextView tv2=new TextView(getActivity().getApplicationContext());
		tv2.setGravity(Gravity.CENTER);
        tv2.setLayoutParams(lp);
        tv2.setTypeface(null, Typeface.BOLD);
        tv2.setTextColor(Color.BLACK);
        tv2.setText(col2);
        tv2.setTextSize(sp);        
                
        row.addView(tv1);
        row.addView(tv2);              
        
        TableLayout.LayoutParams tablelp = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        ((TableLayout) resultsTable).addView(row, tablelp); 

	}
	
	
	/**
	 * Inflates and binds the view, then performs both server lookups before returning. The dialog
	 * therefore appears only after both requests have finished or failed.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder;
				
		builder = new AlertDialog.Builder(getActivity());
		
		// get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View view = inflater.inflate(R.layout.dialog_porra, null);
		builder.setView(view);
		
		View localImage = view.findViewById(R.id.imgLocalDialogPorra);
		View localTeam = view.findViewById(R.id.textEquipoLocalDialogPorra);
		goalLocalInput = view.findViewById(R.id.editGoalLocalDialogPorra);
		
		View visitImage = view.findViewById(R.id.imgVisitanteDialogPorra);
		View visitTeam = view.findViewById(R.id.textEquipoVisitanteDialogPorra);
		goalVisitInput = view.findViewById(R.id.editGoalVisitDialogPorra);
		
		View matchDate = view.findViewById(R.id.textFechaDialogPorra);
		
		view.findViewById(R.id.textMasApostados);
		view.findViewById(R.id.textResulMasVotado);
		view.findViewById(R.id.textVotos);
		View totalPuntosPorra = view.findViewById(R.id.textTotalPuntosAcumulados);
		
		resultsTable = view.findViewById(R.id.tablaPorrasMasVotadas);
			
		
		// Array con distintos resultados mas votados. Por defecto vacío.
		topScores = new ArrayList();
			
		// get argument bundle and parse it
		Bundle args = getArguments();
		String equipoLocal;
		String equipoVisitante;
		int resLocalImage = 0;
		int resVisitanteImage = 0;
		String fechaPartido;
		int idPartido = 0;
		
		args.getString(getResources().getString(R.string.hora_partido));
		equipoLocal = args.getString(getResources().getString(R.string.equipo_local));
		equipoVisitante = args.getString(getResources().getString(R.string.equipo_visitante));
				
		
		resLocalImage = args.getInt(getResources().getString(R.string.escudo_local));
		resVisitanteImage = args.getInt(getResources().getString(R.string.escudo_visitante));
		
		fechaPartido = args.getString(getResources().getString(R.string.fecha_partido));
		
		idPartido = args.getInt(getResources().getString(R.string.id_partido));
		
		
		// Sacar día mes y año en formato correcto
		String[] splitDate = fechaPartido.split("-");
		String dia = splitDate[2].trim();
		String mes = splitDate[1].trim();
		String year = splitDate[0].trim();		
		
		fechaPartido= dia + "-" + mes + "-" + year;
		
		// Establecer imagen de equipo local y visitante
		((ImageView) localImage).setImageResource(resLocalImage);
		((TextView) localTeam).setText(equipoLocal);
		
		((ImageView) visitImage).setImageResource(resVisitanteImage);
		((TextView) visitTeam).setText(equipoVisitante);

		((TextView) matchDate).setText(fechaPartido);
		
		// obtener el total de puntos acumulados de la porra
		String totalPuntos = "";
		// If the lookup fails, totalPuntos stays empty, so the label is set to blank rather than
		// keeping its layout text.
		try {
			totalPuntos = fetchTotalPoints(idPartido);
		} catch (ClientProtocolException e1) {
			
			e1.printStackTrace();
		} catch (IOException e1) {
			
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		((TextView) totalPuntosPorra).setText(totalPuntos);
		
		try {
			// comprobar resultados más votados
			loadPopularPorras(idPartido);	
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// add OK button
		builder.setPositiveButton("Apostar", 
				new BetConfirmListener(this, idPartido));
		
		
		// The key listener returns false, so keys such as back still reach the dialog's default
		// handling after the flag is cleared.
		builder.setOnKeyListener(new BetKeyListener(this));
		

		return builder.create();
	}

	
	
	/**
	 * Cancelling clears the same flag as the confirm and key paths, so it is reset whichever way
	 * the dialog closes.
	 */
	@Override
	public void onCancel(android.content.DialogInterface dialog) {
		super.onCancel(dialog);
		PorraFragment.navigating = false;
	}

	@Override

      public void onStop() {

		super.onStop();

      }
      
}// end class
