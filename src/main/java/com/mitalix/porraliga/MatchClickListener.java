/*
 * Handles a tap on a fixture. It shows the shared progress dialog through ProgressTask and fetches
 * the match detail synchronously. When either lineup is non-empty, it logs an analytics event and
 * replaces R.id.container with a MatchDetailFragment that carries the detail and the fixture,
 * adding it to the back stack. Otherwise it broadcasts loadedAction so that DismissReceiver closes
 * the dialog, and it toasts that no detail is available.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

class MatchClickListener implements OnJornadaClickListener {

    final JornadaFragment fragment;
    final Fragment parentFragment;

    MatchClickListener(JornadaFragment jornadafragment, Fragment parentFragment) {
        fragment = jornadafragment;
        this.parentFragment = parentFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        (new ProgressTask(fragment, fragment.getActivity())).execute();
        Jornada currentMatch = (Jornada)fragment.matches.get(position);
        label0:
        {
            boolean hasDetails = false;

            fragment.selectedMatch = JornadaFragment.fetchMatchDetail(currentMatch.matchId);
            // A null result, from no data or a caught error, and a detail with both lineups empty
            // are both treated as unavailable.
            if(fragment.selectedMatch != null && (!fragment.selectedMatch.localLineup.isEmpty() || !fragment.selectedMatch.visitorLineup.isEmpty()))
            {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder("Calendario", (new StringBuilder("Detalle Jornada ")).append(currentMatch.matchday).toString());
                eventBuilder = eventBuilder.setLabel(currentMatch.getLabel());
                MyApp.getTracker().send(eventBuilder.build());
                Bundle bundle = new Bundle();
                bundle.putSerializable("DetallePartido", fragment.selectedMatch);
                bundle.putSerializable("DatosPartido", currentMatch);
                MatchDetailFragment matchdetailfragment = new MatchDetailFragment();
                matchdetailfragment.setArguments(bundle);
                parentFragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, matchdetailfragment, "fragDetallePartido").addToBackStack("fragDetallePartido").commit();
                hasDetails = true;
            } else
            {
                hasDetails = false;
            }
            if(hasDetails)
            {
                // Leaving the labelled block skips the broadcast and toast used for the
                // unavailable case.
                break label0;
            }
            Intent intent = new Intent();
            intent.setAction(MatchDetailFragment.loadedAction);
            fragment.getActivity().getApplicationContext().sendBroadcast(intent);
            Toast.makeText(fragment.getActivity().getApplicationContext(), "Detalle de partido no disponible", Toast.LENGTH_LONG).show();
        }
    }
}
