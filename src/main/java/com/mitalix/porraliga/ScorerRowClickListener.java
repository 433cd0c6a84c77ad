/*
 * Opens a player's sheet when a top-scorers row is clicked, using the player id stored as the hint
 * of the row's third child.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

class ScorerRowClickListener implements View.OnClickListener{
    final TopScorersFragment owner;

    ScorerRowClickListener(TopScorersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The player id is stored as the hint of the name column
        int id = Integer.valueOf((((TextView) ((TableRow) v).getChildAt(2)).getHint().toString()));
        Bundle args = new Bundle();
        // The id is passed under the key held in the jugador string resource.
        args.putInt(owner.getResources().getString(R.string.jugador), id);

        PlayerSheetFragment fichaJugador = new PlayerSheetFragment();

        fichaJugador.setArguments(args);

        // replace plus a back stack entry lets Back return to the scorers table; the tag names the
        // sheet for lookup by tag.
        owner.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fichaJugador, "fichaJugadorPichichi")
                .addToBackStack("fragFichaJugador")
                .commit();
    }
}
