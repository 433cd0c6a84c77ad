/*
 * Opens the bet dialog for a tapped match in PorraFragment's list, copying the match's id, crests,
 * team names, date and time into the dialog's arguments. The keys are read from string resources.
 * The navigating flag stops repeated taps from stacking dialogs.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.view.View;

class PorraClickListener implements OnJornadaClickListener {

    final PorraFragment fragment;

    PorraClickListener(PorraFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onItemClick(View view, int position) {
        // navigating is static on PorraFragment. The dialog sets it back to false when it is
        // confirmed, keyed or cancelled.
        if (!fragment.navigating) {
            fragment.navigating = true;
            // The position indexes matches as sortMatches left it, which is the order the adapter
            // shows.
            Jornada match = (Jornada) fragment.matches.get(position);
            Bundle b = new Bundle();
            b.putInt(fragment.getResources().getString(R.string.id_partido), match.matchId);
            b.putInt(fragment.getResources().getString(R.string.escudo_local), match.homeCrest);
            b.putString(fragment.getResources().getString(R.string.equipo_local), match.homeTeam);
            b.putInt(fragment.getResources().getString(R.string.escudo_visitante), match.awayCrest);
            b.putString(fragment.getResources().getString(R.string.equipo_visitante), match.awayTeam);
            b.putString(fragment.getResources().getString(R.string.fecha_partido), match.date);
            b.putString(fragment.getResources().getString(R.string.hora_partido), match.time);

            // Utilizamos el diálogo para mostrar la porra del partido
            BetDialog partidoDialog = new BetDialog();
            partidoDialog.setArguments(b);
            // The date goes in as stored in Jornada, in the yyyy-m-d form that sortMatches parses;
            // PronosticoClickListener reorders its date instead.
            partidoDialog.show(fragment.getFragmentManager(), "tagPorra");
        }
    }
}
