/*
 * Shows the stadium of the team whose id TeamSheetFragment holds in its static teamId.
 * onActivityCreated finds the views, searches ServicioDatos.teams for that id, fills the views
 * through bindStadium and sends an analytics event with the team's title. It depends on
 * TeamSheetFragment having set teamId before this page is created.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class StadiumFragment extends Fragment {

	ImageView photo;
	TextView nameText;
	TextView descriptionText;
	TextView inaugurationText;
	TextView capacityText;
	TextView dimensionsText;
	TextView addressText;
	
	@Override
	public View onCreateView(final LayoutInflater inf,final ViewGroup container,final Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		ScrollView view = (ScrollView) inf.inflate(R.layout.estadio, container, false);
		return view;
	}
	
	public void bindStadium(EquipoInfo equipo) {
		
		// getIdentifier looks up a drawable named by the team's stadiumPhoto in this app's package,
		// and returns 0 when no drawable has that name.
		photo.setImageResource(getResources().getIdentifier(equipo.stadiumPhoto, "drawable", getActivity().getApplicationContext().getPackageName()));
		nameText.setText(equipo.stadiumName);
		descriptionText.setText(equipo.description);
		inaugurationText.setText(equipo.inauguration);
		capacityText.setText(equipo.capacity);
		dimensionsText.setText(equipo.dimensions);
		// address is separated by ';' and shown one trimmed part per line, so "A ; B" gives two
		// lines.
		String[] arr = equipo.address.split(";");
		for(int k = 0; k < arr.length; k++) {
			if(k == 0) addressText.setText(arr[k].trim());
			else {
				String temp = addressText.getText().toString();
				temp += System.getProperty("line.separator") + arr[k].trim();
				addressText.setText(temp);
			}
		}
		
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		photo = (ImageView) getView().findViewById(R.id.imgEstadio);
		nameText = (TextView) getView().findViewById(R.id.textEstadio);
		descriptionText = (TextView) getView().findViewById(R.id.textDescripEstadioData);
		inaugurationText = (TextView) getView().findViewById(R.id.textInauguracionData);
		capacityText = (TextView) getView().findViewById(R.id.textAforoData);
		dimensionsText = (TextView) getView().findViewById(R.id.textDimensionesData);
		addressText = (TextView) getView().findViewById(R.id.textDireccionData);
		
		boolean encontrado = false;
		EquipoInfo team = null;
		
		// Linear search that stops at the first team whose id matches the shared
		// TeamSheetFragment.teamId.
		for(int i = 0; encontrado == false && i < ServicioDatos.teams.size(); i++){
			team = ServicioDatos.teams.get(i);
			if(team.id == TeamSheetFragment.teamId){
				encontrado = true;
			}
		}
		bindStadium(team);
		
		 // Send an analytics event.
		 
		 DataRecord equipo = (DataRecord) ServicioDatos.teamsById.get(Integer.toString(TeamSheetFragment.teamId));

		 MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("FichaEquipo", equipo.title)
		 .setLabel("Estadio").build());	
	}	
}
