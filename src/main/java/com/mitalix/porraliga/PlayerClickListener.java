/*
 * Opens the player sheet for a tapped row. It reads the PlayerItem at that position in the
 * fragment's players list and passes its id in a Bundle under the key held in R.string.jugador. It
 * then swaps PlayerSheetFragment into R.id.container on the back stack, so Back returns to the
 * squad list.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

class PlayerClickListener implements OnPlantillaClickListener {

    final PlantillaFragment fragment;

    PlayerClickListener(PlantillaFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle b = new Bundle();
        PlayerItem player = (PlayerItem)fragment.players.get(position);
        int playerID = player.getId();
        b.putInt(fragment.getResources().getString(R.string.jugador), playerID);

        PlayerSheetFragment playerFragment = new PlayerSheetFragment();
        playerFragment.setArguments(b);

        FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.container, playerFragment, "fragFichaJugador").addToBackStack("fragFichaJugador").commit();
    }
}
