package com.mitalix.porraliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.rey.material.widget.Spinner;

import java.util.ArrayList;

/**
 * Lists matches that have a HistorialPronostico, a HistorialPorra or both. The list is filtered to
 * a block of rounds chosen in a spinner and shown newest first.
 */
public class HistoryFragment extends Fragment {

	protected ArrayList allEntries;
	protected ArrayList filteredEntries;
	
	protected ArrayAdapter spinnerAdapter;
	protected Spinner jornadaSpinner;
	
	/**
	 * Merges the two history lists into allEntries by getSortKey, like the merge step of a merge
	 * sort; both lists must already ascend by that key. For example, prediction keys 3, 5 and
	 * porra keys 5, 8 give entries for 3 (prediction only), 5 (both) and 8 (porra only). A key
	 * repeated within one list gives two entries.
	 */
	public void buildHistory(){
		
		ArrayList<HistorialPronostico> pronosticos = ServicioHistorial.pronosticosHistorial;
		ArrayList<HistorialPorra> porras = ServicioHistorial.porrasHistorial;
		
		HistorialPronostico pronostico = null;
		HistorialPorra porra = null;
				
		int i = 0, j = 0;
		
		// Mientras queden pronósticos o porras en sus respectivas tablas
		while(i < pronosticos.size() || j < porras.size()){
			
			pronostico = null;
			porra = null;
			
			if(i < pronosticos.size()){
				pronostico = pronosticos.get(i);
			}
			
			if(j < porras.size()){
				porra = porras.get(j);
			}
			
			if(pronostico != null && porra != null){
				
				// Si el id del pronóstico es menor que el de la porra, aún nos quedan pronósticos por procesar (suponiendo el vector ordenado)
				// y la porra en este momento no se ha jugado aún, así que la volvemos a procesar, procesamos ahora el pronóstico
				if(pronostico.getSortKey() < porra.getSortKey()){
					addMatch(pronostico, null, pronostico.getSortKey());
					i++;
				}
				
				// Si el id del pronóstico es mayor que el de la porra, aún quedan alguna porra por procesar (suponiendo el vector ordenado)
				// y el pronóstico en este momento no se ha jugado aún, así que lo volvemos a procesar, procesamos ahora la porra
				else if(pronostico.getSortKey() > porra.getSortKey()){
					addMatch(null, porra, porra.getSortKey());
					j++;
				}
				
				// Si los id de los pronósticos y porras jugados son idénticos, se pueden agregar los dos al mismo tiempo
				else{
					addMatch(pronostico, porra, pronostico.getSortKey());
					i++;
					j++;
				} 
			}
			
			else if(pronostico != null && porra == null){
				addMatch(pronostico, null, pronostico.getSortKey());
				i++;
			}
			
			else if(pronostico == null && porra != null){
				addMatch(null, porra, porra.getSortKey());
				j++;
			}
			
		}
		
	}
	
	/**
	 * idPartido is matched against matchId of ServicioDatos.matches by linear search. A missing
	 * side is shown as "--". When both sides exist their points are added, so 3 + 1 gives 4.
	 */
	public void addMatch(HistorialPronostico pronostico, HistorialPorra porra, int idPartido){
		
		Boolean found = false;
		Jornada part = null;
		
		for(int i = 0; !found && i < ServicioDatos.matches.size(); i++){
			part = ServicioDatos.matches.get(i);
			if(part.matchId == idPartido)
				found = true;
		}
		
		MatchEntry entry;
		
		if(pronostico == null){
			entry = new MatchEntry(part.matchId,
								  part.homeTeam,
								  part.awayTeam,
						 		  part.homeCrest,
						 		  part.awayCrest,
								  part.homeGoals,
								  part.awayGoals, 
								  part.date,
								  part.time,
								  part.matchday,
								  "--",
								  porra.getHomeScore() + " - " + porra.getAwayScore(), 
								  porra.getPoints());
			
			allEntries.add(entry);
		}
		
		else if(porra == null){
			entry = new MatchEntry(part.matchId,
					             part.homeTeam,
								 part.awayTeam,
						 		 part.homeCrest,
						 		 part.awayCrest,
								 part.homeGoals,
								 part.awayGoals, 
								 part.date,
								 part.time,
								 part.matchday,
								 pronostico.getPrediction(), 
								 "--",
								 pronostico.getPoints());
		
			allEntries.add(entry);
		}
		
		else{
			int points = pronostico.getPoints() + porra.getPoints();
		
			entry = new MatchEntry(part.matchId,
							     part.homeTeam,
								 part.awayTeam, 
						 		 part.homeCrest,
						 		 part.awayCrest,
								 part.homeGoals,
								 part.awayGoals, 
								 part.date,
								 part.time, 
								 part.matchday,
								 pronostico.getPrediction(), 
								 porra.getHomeScore() + " - " + porra.getAwayScore(), 
								 points);
		
			allEntries.add(entry);
		} 
		
	}
	
	/**
	 * Appends to filteredEntries without clearing it, so the caller empties it first. The scan
	 * stops at the first entry past lastJornada, so allEntries is expected in ascending round
	 * order; any lower round placed after that entry is skipped.
	 */
	public void filterByJornada(int firstJornada, int lastJornada){
		
		boolean found = true;
		
		for(int i = 0; found && i < allEntries.size(); i++){
			MatchEntry entry = (MatchEntry) allEntries.get(i);
			if(entry.matchday > lastJornada)
				found = false;
			else if(entry.matchday >= firstJornada && entry.matchday <= lastJornada){
				filteredEntries.add(entry);
			}
		}
		
		sortByDate();
		
	}
	
	// Ordena los partidos filtrados del más reciente al más antiguo
	public void sortByDate(){
		
		// Método de ordenación por fecha
		for(int i = 0; i < filteredEntries.size() - 1; i++){
			for(int j = 0; j < filteredEntries.size() - i - 1; j++){
				
				// Date.valueOf needs dates written as yyyy-[m]m-[d]d and throws
				// IllegalArgumentException otherwise. Neighbours are swapped when the next one is
				// later, so the list ends newest first.
				java.sql.Date fechaActual = java.sql.Date.valueOf(((MatchEntry) filteredEntries.get(j)).date);
				java.sql.Date fechaSiguiente = java.sql.Date.valueOf(((MatchEntry) filteredEntries.get(j + 1)).date);
				
				int bigger = fechaSiguiente.compareTo(fechaActual);
				
				if(bigger > 0){
					
					MatchEntry temp = ((MatchEntry) filteredEntries.get(j));
					filteredEntries.set(j, filteredEntries.get(j + 1));
					filteredEntries.set(j + 1, temp);
	
				}
			}
		}
		
		// Método de ordenación por hora para aquellos partidos con la misma fecha
		for(int i = 0; i < filteredEntries.size() - 1; i++){
			for(int j = 0; j < filteredEntries.size() - i - 1; j++){
				
				java.sql.Date fechaActual = java.sql.Date.valueOf(((MatchEntry) filteredEntries.get(j)).date);
				java.sql.Date fechaSiguiente = java.sql.Date.valueOf(((MatchEntry) filteredEntries.get(j + 1)).date);
				
				int checkHora = fechaActual.compareTo(fechaSiguiente);
				
				if(checkHora == 0){
					// Times are "HH:mm" and are turned into minutes since midnight: "20:45" gives
					// 20 * 60 + 45 = 1245. Only neighbours with equal dates are compared. After
					// the date pass those sit together, so this pass puts each day in latest-first
					// order.
					int valorHoraActual = Integer.valueOf(((MatchEntry) filteredEntries.get(j)).hour.split(":")[0]) * 60 + Integer.valueOf(((MatchEntry) filteredEntries.get(j)).hour.split(":")[1]);
					int valorHoraSiguiente = Integer.valueOf(((MatchEntry) filteredEntries.get(j+1)).hour.split(":")[0]) * 60 + Integer.valueOf(((MatchEntry) filteredEntries.get(j+1)).hour.split(":")[1]);
					
					if(valorHoraSiguiente > valorHoraActual){
						MatchEntry temp = ((MatchEntry) filteredEntries.get(j));
						filteredEntries.set(j, filteredEntries.get(j + 1));
						filteredEntries.set(j + 1, temp);
					}
					
				}
				
			}
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inf,final ViewGroup container,final Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		LinearLayout view = (LinearLayout) inf.inflate(R.layout.historial, container, false);
					
		return view;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		allEntries = new ArrayList();
		filteredEntries = new ArrayList();
		
		// Construimos el historial completo. Después, filterByJornada añade al vector de partidos
		// filtrados los partidos comprendidos entre las jornadas seleccionadas y los ordena
		// en función de la fecha.
		buildHistory();
		
		RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.rv_historial);
		mRecyclerView.setHasFixedSize(true);
	
		// the layout manager for the recycler view
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		// the orientation of the recycler view (vertical)
		mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
	
		jornadaSpinner = (Spinner) getView().findViewById(R.id.spinnerJornadas);
		
		spinnerAdapter = ArrayAdapter.createFromResource(getView().getContext(), R.array.Jornadas, android.R.layout.simple_spinner_item);
		
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		jornadaSpinner.setAdapter(spinnerAdapter);
		
		// The block picked here must match R.array.Jornadas and the ranges in
		// JornadaSelectedListener. Round 14, for example, selects index 2, which covers rounds 13
		// to 18.
		int currentJornada = CalendarFragment.currentJornada();
		
		// 1 - 6 --- 7 - 12 --- 13 - 18 --- 19 - 24 --- 25 - 31 --- 32 - 38
		
		jornadaSpinner.setOnItemSelectedListener(new JornadaSelectedListener(this, mRecyclerView));
		
		if(currentJornada < 7){
			jornadaSpinner.setSelection(0);
		}
		
		else if(currentJornada >= 7 && currentJornada < 13){
			jornadaSpinner.setSelection(1);
		}
		
		else if(currentJornada >= 13 && currentJornada < 19){
			jornadaSpinner.setSelection(2);
		}
		
		else if(currentJornada >= 19 && currentJornada < 25){
			jornadaSpinner.setSelection(3);
		}
		
		else if(currentJornada >= 25 && currentJornada < 32){
			jornadaSpinner.setSelection(4);
		}
		
		else if (currentJornada >= 32){
			jornadaSpinner.setSelection(5);
		}
		
	    // Send an analytics event.
	    MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("Historial", "Jornada " + currentJornada).build());
	    
	    Intent intent = new Intent();
        intent.setAction("Historial");
        getActivity().getApplicationContext().sendBroadcast(intent);
		 
	}
	
	@Override
	public void onDestroyView() {
		
		// Both lists are created anew in setup, so clearing them here only releases their entries.
		allEntries.clear();
		filteredEntries.clear();
		
		super.onDestroyView();
	}
	
}
