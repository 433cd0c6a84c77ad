package com.mitalix.porraliga;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class TeamItemClickListener implements AdapterView.OnItemClickListener{

final TeamsFragment owner;
	
	TeamItemClickListener(TeamsFragment owner) { this.owner = owner;}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        
        EscudoEquipo equipo = (EscudoEquipo) owner.teams.get(position);

		android.support.v4.app.y fm;
		
		// send the selected team to the fragment        
        Bundle args = new Bundle();
        
        int identificador = equipo.getId();
		args.putInt(owner.i().getString(R.string.equipo), identificador);
			
		fm = owner.h().f();
			
		// Open new TeamSheetFragment and add Teams fragment pair name
		// to back stack. When user press back button return to teams
		// list fragment
	    
		fm.a()
							.b(R.id.container, TeamSheetFragment.newInstance(args),"fragEquipos")
							.a("fragEquipos")
							.a();
		
	}	
	
	
}
