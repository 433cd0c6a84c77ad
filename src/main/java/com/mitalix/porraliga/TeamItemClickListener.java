/*
 * Handles a tap on the teams grid: it takes the EscudoEquipo at the tapped position in the owner's
 * teams list and opens a TeamSheetFragment for that team's id.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

class TeamItemClickListener implements AdapterView.OnItemClickListener{

final TeamsFragment owner;
	
	TeamItemClickListener(TeamsFragment owner) { this.owner = owner;}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        
        // The position indexes teams directly, which lines up because the grid adapter is built
        // from this same list.
        EscudoEquipo equipo = (EscudoEquipo) owner.teams.get(position);

		FragmentManager fm;
		
		// send the selected team to the fragment        
        Bundle args = new Bundle();
        
        int identificador = equipo.getId();
		// The id is stored under the key read from the R.string.equipo resource, and the bundle is
		// passed to TeamSheetFragment.newInstance.
		args.putInt(owner.getResources().getString(R.string.equipo), identificador);
			
		fm = owner.getActivity().getSupportFragmentManager();
			
		// Open new TeamSheetFragment and add Teams fragment pair name
		// to back stack. When user press back button return to teams
		// list fragment
	    
		fm.beginTransaction()
							.replace(R.id.container, TeamSheetFragment.newInstance(args),"fragEquipos")
							.addToBackStack("fragEquipos")
							.commit();
		
	}	
	
	
}
