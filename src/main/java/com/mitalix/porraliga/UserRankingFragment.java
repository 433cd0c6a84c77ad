/*
 * Runs the same flow as the first-round ranking, but for the overall user ranking.
 * onActivityCreated finds the views, fills the static items list from
 * ServicioClasificacion.overallRanking, and binds it through a RankingAdapter. It then sends the
 * "ClasificacionUsers" broadcast, logs an analytics event and attaches a UserSearchClickListener.
 * That listener edits items and refreshes adapter, so these static fields are the state the two
 * classes share.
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

public class UserRankingFragment extends Fragment {

	/**
	 * Static and shared by every instance; each onActivityCreated points it at the current
	 * layout's list.
	 */
	protected static ListView listView;

	protected EditText searchInput;
	protected TextView positionHeader;
	protected TextView userNameHeader;
	protected TextView pointsHeader;
	protected FloatingActionButton searchButton;
	/**
	 * Recreated on each onActivityCreated, so rows added by an earlier search are not kept.
	 */
	public static ArrayList<RankingEntry> items;	
	static RankingAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With no container there is nothing to attach to, so no view is inflated.
		if (container == null) {
			return null;
		}

		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.clasificacion_users, container, false);

		return layout;
	}
	
	public void loadItems(){
		// Appends every overall-ranking entry, so items must already be a fresh list, which
		// onActivityCreated creates just before the call.
		for(int i=0; i<ServicioClasificacion.overallRanking.size(); i++){
			items.add(ServicioClasificacion.overallRanking.get(i));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
    	RelativeLayout searchLayout = (RelativeLayout) getView().findViewById(R.id.relativeBusquedaClasifUser);
    	searchInput = (EditText) getView().findViewById(R.id.editBuscarUsuario);
    	searchButton = (FloatingActionButton) getView().findViewById(R.id.butBuscar);
    	searchButton.setIcon(getResources().getDrawable(R.drawable.ic_search_white), false);
    	positionHeader = (TextView) getView().findViewById(R.id.textPositionUserHeader);
    	userNameHeader = (TextView) getView().findViewById(R.id.textUserNameHeader);
    	pointsHeader = (TextView) getView().findViewById(R.id.textPtosHeader);
    	listView = (ListView) getView().findViewById(R.id.listClasificacionUser);

		items = new ArrayList<RankingEntry>();
		loadItems();
		adapter = new RankingAdapter(getActivity().getApplicationContext(), items);
		listView.setAdapter(adapter);

    	Intent mIntent = new Intent(); 
        mIntent.setAction("ClasificacionUsers"); 
        getActivity().getApplicationContext().sendBroadcast(mIntent);
    	
    	MyApp.getTracker().send(new HitBuilders.EventBuilder("ClasificacionUsers","Consulta").build());

		// Attached last, once items and adapter exist, because a click edits both.
		searchButton.setOnClickListener(new UserSearchClickListener(this));

	}
	
	@Override
	public void onDestroyView(){
		// The null checks let teardown run even when onActivityCreated never set items or adapter.
		if(items != null){
			items.clear();
		}
		if(adapter != null){
			adapter.items.clear();
		}
		super.onDestroyView();
	}
}
