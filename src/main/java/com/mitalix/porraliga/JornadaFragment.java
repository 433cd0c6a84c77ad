/*
 * Shows one matchday of fixtures in a RecyclerView and loads per-match detail from a server.
 * onActivityCreated reads the "Jornada" argument, copies up to ten fixtures for that matchday from
 * ServicioDatos.matches, builds the adapter and a spinner dialog, and registers a DismissReceiver
 * for MatchDetailFragment.loadedAction. A tap goes to MatchClickListener, which shows the dialog
 * through ProgressTask and calls fetchMatchDetail. The dialog is a static shared by every page, so
 * the page created last owns it. onDestroyView clears the list, closes the dialog and unregisters
 * the receiver, so it relies on onActivityCreated having run.
 */
package com.mitalix.porraliga;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;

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

public class JornadaFragment extends Fragment
{
	/**
	 * Static so that ProgressTask and DismissReceiver can reach it without a fragment reference.
	 * Each page's onActivityCreated replaces it.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * Raw list of Jornada fixtures for this page. It is created in onActivityCreated, filled by
	 * loadJornada and indexed by adapter position in MatchClickListener.
	 */
	protected ArrayList matches;
	/**
	 * Detail loaded by the most recent tap, set by MatchClickListener.
	 */
	MatchDetail selectedMatch;
	public DismissReceiver receiver;
	
	/**
	 * Posts id_partido to the detail endpoint and builds a MatchDetail from the JSON array in the
	 * reply. It returns null when the server answers "-1", when the array is empty, or when a
	 * network or JSON exception is caught and printed. A non-numeric numeric field throws
	 * NumberFormatException out of the method, because that exception is not caught here.
	 */
	public static MatchDetail fetchMatchDetail(int matchId)
	{
		MatchDetail matchDetail=null;
	        // The current thread policy is saved and swapped for permitAll so that the blocking
	        // request can run on the calling thread. When called from a tap, that is the UI
	        // thread. The old policy is put back before returning.
	        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
	        
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	        .permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	        
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost("http://servidor.example/getDetallePartidoMod.php");
	        HttpResponse response;
	        
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("id_partido", Integer.toString(matchId)));
	            
	        try 
	        {
				// If encoding throws, the request is still sent, but without a form body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
	        	catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			}
	            
	        try 
	        {
				response = httpclient.execute(httppost);
				
				String answer = EntityUtils.toString(response.getEntity());
				
				// "-1" means the server has no detail for the match. Any other text is parsed as a
				// JSON array.
				if (answer.compareTo("-1")!= 0)
				{
					JSONArray jsonArray = new JSONArray(answer);
												
					// Each element builds a new MatchDetail, so when the array has several
					// elements only the last one is returned.
					for(int i = 0; i < jsonArray.length(); i++) 
					{
						// Every field arrives as a JSON string. Counts are converted with
						// Integer.valueOf, while lineups, possession and events stay as strings.
						int detailMatchId = Integer.valueOf(jsonArray.getJSONObject(i).getString("id_partido"));					
						int homeTeamId = Integer.valueOf(jsonArray.getJSONObject(i).getString("id_equipo_local"));
						String homeLineUp = jsonArray.getJSONObject(i).getString("alineacion_local");
						String homeBallPos = jsonArray.getJSONObject(i).getString("posesion_local");
						int homeShotsPost = Integer.valueOf(jsonArray.getJSONObject(i).getString("tiros_puerta_local"));
						int homeShotsNoPost = Integer.valueOf(jsonArray.getJSONObject(i).getString("tiros_fuera_local"));
						int homeTotalShots = Integer.valueOf(jsonArray.getJSONObject(i).getString("total_tiros_local"));
						int homeSaves = Integer.valueOf(jsonArray.getJSONObject(i).getString("paradas_portero_local"));
						int homeCorners =  Integer.valueOf(jsonArray.getJSONObject(i).getString("saques_esquina_local"));
						int homeOffsides =  Integer.valueOf(jsonArray.getJSONObject(i).getString("fuera_juego_local"));
						int homeYellowCards = Integer.valueOf(jsonArray.getJSONObject(i).getString("tarjetas_amarillas_local"));
						int homeRedCards = Integer.valueOf(jsonArray.getJSONObject(i).getString("tarjetas_rojas_local"));
						int homeFouls = Integer.valueOf(jsonArray.getJSONObject(i).getString("faltas_local"));
										
						int awayTeamId = Integer.valueOf(jsonArray.getJSONObject(i).getString("id_equipo_visitante"));
						String awayLineUp = jsonArray.getJSONObject(i).getString("alineacion_visitante");
						String awayBallPos = jsonArray.getJSONObject(i).getString("posesion_visitante");
						int awayShotsPost = Integer.valueOf(jsonArray.getJSONObject(i).getString("tiros_puerta_visitante"));
						int awayShotsNoPost = Integer.valueOf(jsonArray.getJSONObject(i).getString("tiros_fuera_visitante"));
						int awayTotalShots = Integer.valueOf(jsonArray.getJSONObject(i).getString("total_tiros_visitante"));
						int awaySaves = Integer.valueOf(jsonArray.getJSONObject(i).getString("paradas_portero_visitante"));
						int awayCorners = Integer.valueOf(jsonArray.getJSONObject(i).getString("saques_esquina_visitante"));
						int awayOffsides=  Integer.valueOf(jsonArray.getJSONObject(i).getString("fuera_juego_visitante"));
						int awayYellowCards = Integer.valueOf(jsonArray.getJSONObject(i).getString("tarjetas_amarillas_visitante"));
						int awayRedCards = Integer.valueOf(jsonArray.getJSONObject(i).getString("tarjetas_rojas_visitante"));
						int awayFouls = Integer.valueOf(jsonArray.getJSONObject(i).getString("faltas_visitante"));
										
						String extraData = jsonArray.getJSONObject(i).getString("eventos");
						
						matchDetail = new MatchDetail(detailMatchId, homeTeamId, homeLineUp, homeBallPos,
													homeShotsPost,homeShotsNoPost,homeTotalShots,homeSaves,
													homeCorners,homeOffsides,homeYellowCards,homeRedCards,homeFouls,
													awayTeamId,awayLineUp,  awayBallPos,awayShotsPost, awayShotsNoPost,awayTotalShots,  
													awaySaves,  awayCorners,  awayOffsides,awayYellowCards,awayRedCards,
													awayFouls,extraData);
					}
				}
			}
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
	        // This runs after success and after any caught exception, so the connections are
	        // released on both paths.
	        httpclient.getConnectionManager().shutdown();
	        
	        StrictMode.setThreadPolicy(old);
			return matchDetail;
	 }
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout ll = null;
		
		if(container != null)
		{
			ll = (LinearLayout) inflater.inflate(
					R.layout.jornada, container, false);
		}
		
		return ll;
	}
	
	/**
	 * Appends fixtures whose matchday equals the argument and stops once the list holds ten. For
	 * matchday 3 it scans ServicioDatos.matches in order and keeps every fixture with matchday 3
	 * until ten are kept. The list is not cleared here, so a second call for the same page adds
	 * duplicates.
	 */
	public void loadJornada(int JornadaNumber)
	{
		for(int i = 0; i < ServicioDatos.matches.size(); i++)
		{			
			if(matches.size()< 10)
			{
				Jornada currentMatch = ServicioDatos.matches.get(i);
				
				if(currentMatch.matchday == JornadaNumber)
				{
					matches.add(currentMatch);
				}
			}else{
				break;
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{ 
		
		super.onActivityCreated(savedInstanceState);
		
		int jorNumber=0;
		
		Bundle args = getArguments();
		// getArguments() must be non-null and carry "Jornada", otherwise this line throws.
		jorNumber = args.getInt("Jornada");	
		
		// Matchday 1 maps to pager position 0. The page fragment returned here goes to the click
		// listener, which uses its activity for the fragment transaction.
		Fragment page = (Fragment)CalendarFragment.pager.getAdapter().instantiateItem(CalendarFragment.pager, 
				                                                                               jorNumber-1);
		
		RecyclerView rv = (RecyclerView)getView().findViewById(R.id.rv_jornada);
		
		rv.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
		
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(llm);
		// A fresh list on every view creation, so loadJornada always starts from empty.
		matches = new ArrayList();
		loadJornada(jorNumber);
		
		JornadaAdapter ja = new JornadaAdapter(getActivity().getApplicationContext(),
		                                       matches, false);
			
		rv.setAdapter(ja);
					
		// Overwrites the static dialog, so taps on older pages show and dismiss this instance.
		progressDialog = new ProgressDialog(getActivity()); 
        progressDialog.setMessage("Cargando...");
        
        getActivity().setProgressBarIndeterminateVisibility(true); 
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MatchDetailFragment.loadedAction);
		
		// Registered on the application context, so it must be unregistered through the same
		// context, which onDestroyView does.
		receiver = new DismissReceiver(this);
		
		Context context = getActivity().getApplicationContext();
		context.registerReceiver(receiver, intentFilter);
				
		ja.setOnItemClickListener(new MatchClickListener(this,page));
			
		//Trackeo
		MyApp.getTracker().send(
		         new HitBuilders.EventBuilder("Calendario", "Jornada " + String.valueOf(jorNumber)).build());
	}

	@Override
	public void onDestroyView()
	{
		matches.clear();
		// A detail screen replacing this page reports loadedAction only after the receiver is gone
		if(progressDialog.isShowing()) progressDialog.dismiss();

		// The receiver is registered once per onActivityCreated. Unregistering one that is not
		// registered throws IllegalArgumentException, so this pairs one to one with that
		// registration.
		getActivity().getApplicationContext().unregisterReceiver(receiver);
		
		super.onDestroyView();
	}
}
