/*
 * Shows the players of the team whose id is TeamSheetFragment.teamId as a vertical list, picked
 * from the shared ServicioDatos.players list. onCreateView inflates the layout, and
 * onActivityCreated then fills players, binds the adapter and a PlayerClickListener, and sends an
 * analytics event named after the team's title. onDestroyView empties the list again, so a
 * recreated view rebuilds it from the shared data.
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

public class PlantillaFragment extends Fragment {

    /**
     * Filled in onActivityCreated and emptied in onDestroyView. PlayerClickListener indexes it by
     * adapter position, so its order must match the rows shown.
     */
    protected ArrayList players;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no place in the layout, so no view is created.
        if (container == null) {
            return null;
        }
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.plantilla_equipo, container, false);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.rv_plantilla);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        // Orientación vertical
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        players = new ArrayList();
        // Keeps the order of ServicioDatos.players and filters by team id; a team with no players
        // gives an empty list and an empty screen.
        for (int i = 0; i < ServicioDatos.players.size(); i++) {
            Player player = (Player)ServicioDatos.players.get(i);
            if (player.teamId == TeamSheetFragment.teamId) {
                PlayerItem item = new PlayerItem(player.id, player.name, player.position, player.shirtNumber, player.photo);
                players.add(item);
            }
        }
        PlantillaAdapter pa = new PlantillaAdapter(getActivity().getApplicationContext(), players);
        rv.setAdapter(pa);
        // The listener gets this fragment so it can read players at the clicked position.
        pa.setOnItemClickListener(new PlayerClickListener(this));

        // Obtain the shared Tracker instance.
        MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("FichaEquipo",
                        ((DataRecord) ServicioDatos.teamsById.get(Integer.toString(TeamSheetFragment.teamId))).title)
                        .setLabel("Plantilla").build());
    }
    @Override
    public void onDestroyView() {
        // Empties the list before super.onDestroyView runs.
        if (players.size() > 0) {
            players.clear();
        }
        super.onDestroyView();
    }
}
