/*
 * Shows the first-round user ranking as a list and lets the user search for one user by name.
 * onCreateView inflates the layout. onActivityCreated then finds the views, copies
 * ServicioClasificacion.firstRoundRanking into the static items list, binds it through a
 * RankingAdapter, sends a broadcast and an analytics event, and attaches a
 * FirstRoundSearchClickListener. That listener appends to items and calls
 * adapter.notifyDataSetChanged, so these static fields are the state the two classes share.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.FloatingActionButton;

import java.util.ArrayList;

public class FirstRoundRankingFragment extends Fragment {

	/**
	 * Static, so every instance of the fragment shares one list view: the one found by the latest
	 * onActivityCreated.
	 */
	protected static ListView listView;
	
	protected EditText searchInput;
	protected TextView positionHeader;
	protected TextView userNameHeader;
	protected TextView pointsHeader;
	protected FloatingActionButton searchButton;
	/**
	 * Replaced by a new list on each onActivityCreated, so rows added by an earlier search do not
	 * carry over.
	 */
	public static ArrayList<RankingEntry> items;
	static RankingAdapter adapter;
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container there is nothing to attach to, so no layout is inflated.
        if (container == null) {
        	return null;
        }
        
        RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.clasificacion_primera_vuelta, container, false);

		return layout;
	}
		
	public void loadItems(){
		// Appends rather than replaces, so it needs the fresh, non-null list that
		// onActivityCreated creates just before the call.
		for(int i=0; i<ServicioClasificacion.firstRoundRanking.size(); i++){
			items.add(ServicioClasificacion.firstRoundRanking.get(i));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	    	RelativeLayout searchLayout = (RelativeLayout) getView().findViewById(R.id.relativeBusquedaClasifUserPrimVuelta);
	    	searchInput = (EditText) getView().findViewById(R.id.editBuscarUsuarioPrimVuelta);
	    	searchButton = (FloatingActionButton) getView().findViewById(R.id.butBuscarPrimVuelta);
	    	searchButton.setIcon(getResources().getDrawable(R.drawable.ic_search_white), false);
	    	positionHeader = (TextView) getView().findViewById(R.id.textPositionUserPrimVueltaHeader);
	    	userNameHeader = (TextView) getView().findViewById(R.id.textUserNameHeaderPrimVuelta);
	    	pointsHeader = (TextView) getView().findViewById(R.id.textPtosHeaderPrimVuelta);
	    	listView = (ListView) getView().findViewById(R.id.listClasificacionUserPrimVuelta);

			items = new ArrayList<RankingEntry>();
			loadItems();
			adapter = new RankingAdapter(getActivity().getApplicationContext(), items);
			listView.setAdapter(adapter);
	    	
	    	Intent mIntent = new Intent(); 
	        mIntent.setAction("ClasificacionUsersPrimVuelta"); 
	        getActivity().getApplicationContext().sendBroadcast(mIntent);
	    	
	    	MyApp.getTracker().send(new HitBuilders.EventBuilder("ClasificacionPrimeraVueltaUsers","Consulta").build());
	    	
	    	// Attached last, once items and adapter exist, because a click edits both.
	    	searchButton.setOnClickListener(new FirstRoundSearchClickListener(this));
	    }

		@Override
		public void onDestroyView(){
			// Empties both lists before teardown. This expects onActivityCreated to have set items and adapter
			// already.
			items.clear();
			adapter.items.clear();
			super.onDestroyView();
		}
}
