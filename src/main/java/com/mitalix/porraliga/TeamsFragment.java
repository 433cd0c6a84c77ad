/*
 * Shows every team crest in a GridView. onActivityCreated rebuilds teams from ServicioDatos.teams
 * through loadTeams, then binds it to an EquipoGridAdapter and a TeamItemClickListener that both
 * read the same list. It also broadcasts an "Equipos_Fragment" intent, and onDestroyView empties
 * the list.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TeamsFragment extends Fragment{

	private GridView gridView;
	// aqui mantenemos la información de los escudos
	ArrayList teams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Inflate the layout for this fragment
		if (container == null) {
			// We have different layouts, and in one of them this
			// fragment's containing frame doesn't exist.  The fragment
			// may still be created from its saved state, but there is
			// no reason to try to create its view hierarchy because it
			// won't be displayed.
			return null;
		}

		RelativeLayout rl = (RelativeLayout)
				inflater.inflate(R.layout.fragment_equipos, container, false);

		return rl;
	}


    // load logotypes for all teams
	public void loadTeams(){

        for (int i=0; i < ServicioDatos.teams.size(); i++) {

            // recover team data structure
            EquipoInfo t = ServicioDatos.teams.get(i);

            // A crest name with no matching drawable gives id 0, and the team is still added with
            // that id.
            int resourceId = getResources().getIdentifier(t.escudo, "drawable", getActivity().getApplicationContext().getPackageName());
            // construct collection element with pair containing team name
            // and logotype resource indentifier
            EscudoEquipo equipo = new EscudoEquipo(t.id, t.name,resourceId);

            teams.add(equipo);

        }// end for
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState){

		super.onActivityCreated(savedInstanceState);

		gridView = (GridView) getView().findViewById(R.id.gridviewEquipos);
        
		// Must exist before loadTeams runs, because loadTeams only appends to it.
		teams = new ArrayList();
		loadTeams();
		
		gridView.setAdapter(new EquipoGridAdapter(getActivity().getApplicationContext(),teams));

        gridView.setOnItemClickListener(new TeamItemClickListener(this));

        //send intent to activity main
        Intent intent = new Intent();
        intent.setAction("Equipos_Fragment");

        getActivity().getApplicationContext().sendBroadcast(intent);

	}

    // clear data
	@Override
	public void onDestroyView()
    {
		// Guarded because teams is still null if onActivityCreated never ran.
		if (teams != null ) {
			teams.clear();
		}

        super.onDestroyView();
 
    }

}
