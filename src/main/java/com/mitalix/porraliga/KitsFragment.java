/*
 * Shows a team's kits in a vertical RecyclerView. Once the activity exists, onActivityCreated
 * finds the team in ServicioDatos.teams whose id equals TeamSheetFragment.teamId. loadKits turns
 * that team's three kit names into KitItem entries, the list is handed to an EquipacionesAdapter,
 * and an analytics event carrying the team's title is sent.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class KitsFragment extends Fragment{

	// aqui mantenemos la información de las equipaciones
	protected ArrayList kits;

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

		LinearLayout layout = (LinearLayout)
				inflater.inflate(R.layout.equipaciones_fragment, container, false);

		return layout;
	}

	// load the team's kits as pairs of drawable id and kit title.
	public void loadKits(EquipoInfo team){


		kits = new ArrayList();

		// getIdentifier returns 0 when no drawable has this name. Both a blank name and a zero id
		// skip the slot, so absent kits are left out rather than shown as empty rows. For example,
		// names for kits one and three produce two items.
		int resId  = getResources().getIdentifier(team.firstKit, "drawable", getActivity().getApplicationContext().getPackageName());

		if ( !team.firstKit.trim().isEmpty()){
			if ( resId != 0) { // primera equipación

				KitItem item = new KitItem(this, resId, "1ª Equipación");

				kits.add(item);

			}
		}

		resId	= getResources().getIdentifier(team.secondKit, "drawable", getActivity().getApplicationContext().getPackageName());

		if ( !team.secondKit.trim().isEmpty()) {
			if ( resId != 0) { // segunda equipación

				KitItem item = new KitItem(this, resId, "2ª Equipación");

				kits.add(item);

			}
		}

		resId = getResources().getIdentifier(team.thirdKit, "drawable", getActivity().getApplicationContext().getPackageName());

		if ( !team.thirdKit.trim().isEmpty()) {
			if ( resId != 0) { // tercera equipación

				KitItem item = new KitItem(this, resId, "3ª Equipación");

				kits.add(item);

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){

		super.onActivityCreated(savedInstanceState);

		// getView() depends on onCreateView having returned the inflated layout, which it does
		// only when a container exists.
		RecyclerView  recyclerView  = (RecyclerView) getView().findViewById(R.id.rv_equipaciones);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity().getApplicationContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);

		EquipoInfo team = null;

		boolean find = false;
		// The loop stops at the first match. When nothing matches, team is left as the last entry
		// examined.
		for (int i=0; !find && i < ServicioDatos.teams.size(); i++){

			team = ServicioDatos.teams.get(i);
			if( team.id == TeamSheetFragment.teamId)
				find = true;
		}

		loadKits(team);

        recyclerView.setAdapter( new EquipacionesAdapter(getActivity().getApplicationContext(),kits));

		// build and send event
		MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("FichaEquipo",
						((DataRecord) ServicioDatos.teamsById.get(Integer.toString(TeamSheetFragment.teamId))).title)
				.setLabel("Equipaciones")
				.build());

	}

}
