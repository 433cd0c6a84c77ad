package com.mitalix.porraliga;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the player sheet for the tapped row.
 */
class PlayerClickListener implements OnPlantillaClickListener {

    final PlantillaFragment fragment;

    PlayerClickListener(PlantillaFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle b = new Bundle();
        // position indexes fragment.players, the same list passed to the adapter.
        PlayerItem player = (PlayerItem)fragment.players.get(position);
        int playerID = player.getId();
        b.putInt(fragment.i().getString(R.string.jugador), playerID);

        PlayerSheetFragment playerFragment = new PlayerSheetFragment();
        playerFragment.g(b);

        android.support.v4.app.y manager = fragment.h().f();
        // The back stack entry has the same name as the tag, so going back returns to the squad
        // list.
        manager.a().b(R.id.container, playerFragment, "fragFichaJugador").a("fragFichaJugador").a();
    }
}
