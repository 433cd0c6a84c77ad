/*
 * Opens the forecast dialog for a tapped match in PronosticoFragment's list. It passes the match's
 * id, crests, team names, reordered date and result history as arguments keyed by string
 * resources. Taps made while the static navigating flag is set do nothing.
 */
package com.mitalix.porraliga;

import android.os.Bundle;
import android.view.View;

class PronosticoClickListener implements OnJornadaClickListener {

    final PronosticoFragment fragment;

    PronosticoClickListener(PronosticoFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onItemClick(View view, int position) {
        // navigating is static on PronosticoFragment. The dialog resets it when it is sent,
        // keyed or cancelled.
        if (!fragment.navigating) {
            fragment.navigating = true;
            Jornada pr = (Jornada) fragment.matches.get(position);

            Bundle b = new Bundle();
            b.putInt(fragment.getResources().getString(R.string.id_partido), pr.matchId);
            b.putInt(fragment.getResources().getString(R.string.escudo_local), pr.homeCrest);
            b.putString(fragment.getResources().getString(R.string.equipo_local), pr.homeTeam);
            b.putInt(fragment.getResources().getString(R.string.escudo_visitante), pr.awayCrest);
            b.putString(fragment.getResources().getString(R.string.equipo_visitante), pr.awayTeam);
            String dateStr = pr.getDate();
            // Swaps the first and third dash-separated pieces and trims each, so yyyy-mm-dd
            // becomes dd-mm-yyyy. A date with fewer than two dashes throws
            // ArrayIndexOutOfBoundsException.
            String[] datePieces = dateStr.split("-");
            dateStr = datePieces[2].trim() + "-" + datePieces[1].trim() + "-" + datePieces[0].trim();
            b.putString(fragment.getResources().getString(R.string.fecha_partido), dateStr);
            // Unlike the bet dialog's arguments, no kickoff time is passed here; only the result
            // history string follows the date.
            b.putString(fragment.getResources().getString(R.string.historico_resultados), pr.resultHistory);

            // Utilizamos el AlertDialog para mostrar el partido
            PartidosQuinielaDialog pronosticoDialog = new PartidosQuinielaDialog();
            pronosticoDialog.setArguments(b);
            pronosticoDialog.show(fragment.getFragmentManager(), "tagPartido");
        }
    }
}
