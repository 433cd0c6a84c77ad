/*
 * Handles a tap on one of a team's matches. It starts a LoadingTask to show the loading dialog,
 * then looks up the match detail with JornadaFragment.fetchMatchDetail. With a detail, it opens
 * MatchDetailFragment, passing the detail and the match as arguments. Without one, it broadcasts
 * MatchDetailFragment.loadedAction itself, so LoadingDismissReceiver closes the dialog, and shows
 * a toast.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

class ProxPartidoClickListener implements OnJornadaClickListener {

    final ProxPartidosFragment fragment;

    ProxPartidoClickListener(ProxPartidosFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onItemClick(View view, int position) {
        // execute() runs onPreExecute, which shows loadingDialog, on this thread before it
        // returns. The detail fetch below runs right here in the click handler, not in the task.
        LoadingTask task = new LoadingTask(fragment, fragment.getActivity());
        task.execute();
        Jornada jo = (Jornada) fragment.matches.get(position);

        // Realizar consulta y lanzar MatchDetailFragment
        MatchDetail detail = JornadaFragment.fetchMatchDetail(jo.matchId);
        // A null result or two empty line-ups mean there is no detail to show.
        if (detail != null && (!detail.localLineup.isEmpty() || !detail.visitorLineup.isEmpty())) {
            Bundle b = new Bundle();
            // Both objects go in through putSerializable, so MatchDetail and Jornada must
            // implement Serializable.
            b.putSerializable("DetallePartido", detail);
            b.putSerializable("DatosPartido", jo);

            MatchDetailFragment matchDetail = new MatchDetailFragment();
            matchDetail.setArguments(b);

            FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.container, matchDetail, "fragDetallePartido").addToBackStack("fragDetallePartido").commit();
        }
        else {
            // Mostrar mensaje de que los detalles no están disponibles
            Intent intent = new Intent();
            intent.setAction(MatchDetailFragment.loadedAction);
            fragment.getActivity().getApplicationContext().sendBroadcast(intent);
            String message = "Detalle de partido no disponible";
            Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
