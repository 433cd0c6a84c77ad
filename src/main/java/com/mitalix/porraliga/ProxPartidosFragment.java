/*
 * Lists every match of the team whose id is TeamSheetFragment.teamId and scrolls to the current
 * matchday. onActivityCreated fills matches from ServicioDatos.matches and binds the adapter and a
 * ProxPartidoClickListener. It also builds the static loading dialog and registers a
 * LoadingDismissReceiver for MatchDetailFragment.loadedAction. A tap shows the dialog through
 * LoadingTask, and the receiver hides it. onDestroyView hides it too and unregisters the receiver,
 * so each registration must be paired with exactly one unregistration.
 */
package com.mitalix.porraliga;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ProxPartidosFragment extends Fragment {

    protected ArrayList matches;
    /**
     * Static, so the newest instance's dialog replaces any earlier one. LoadingTask and
     * LoadingDismissReceiver reach it through a fragment reference.
     */
    public static ProgressDialog loadingDialog;
    public LoadingDismissReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.prox_partidos_equipo, container, false);
        return layout;
    }

    /**
     * Compares the trimmed home and away names with the team's title, not ids. compareTo is
     * case-sensitive, and the title itself is not trimmed. The order of ServicioDatos.matches is
     * kept.
     */
    public void loadTeamMatches() {
        for (int i = 0; i < ServicioDatos.matches.size(); i++) {
            Jornada j = ServicioDatos.matches.get(i);
            // Looked up on every iteration. An unknown team id gives null, and dr.title then
            // throws NullPointerException whenever ServicioDatos.matches is not empty.
            DataRecord dr = (DataRecord) ServicioDatos.teamsById.get(Integer.toString(TeamSheetFragment.teamId));
            if (j.getHomeTeam().trim().compareTo(dr.title) == 0 ||
                    j.getAwayTeam().trim().compareTo(dr.title) == 0) {
                matches.add(j);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.rv_proxpartidos);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        // Orientación vertical
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        matches = new ArrayList();
        int esc_rma = getActivity().getApplicationContext().getResources().getIdentifier("esc_rmadrid", "drawable", getActivity().getApplicationContext().getPackageName());
        int esc_alm = getActivity().getApplicationContext().getResources().getIdentifier("esc_almeria", "drawable", getActivity().getApplicationContext().getPackageName());

        loadTeamMatches();

        JornadaAdapter qa = new JornadaAdapter(getActivity().getApplicationContext(), matches);
        rv.setAdapter(qa);

        int currentJornada = CalendarFragment.currentJornada();
        // Desplazamos el scroll de la vista recicladora hasta llegar a la jornada actual.
        // Assumes one row per matchday in order, so matchday 5 lands at position 4.
        llm.scrollToPositionWithOffset(currentJornada - 1, 0);

        // Uses the activity as the context, because a dialog shown from the application context
        // has no window to attach to.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Cargando...");
        getActivity().setProgressBarIndeterminateVisibility(true);

        loadingDialog.setIndeterminate(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Being cancelable lets Back close the spinner if no loadedAction broadcast ever arrives.
        loadingDialog.setCancelable(true);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(MatchDetailFragment.loadedAction);
        receiver = new LoadingDismissReceiver(this);
        // Registered on the application context, so onDestroyView must unregister it or it outlives the
        // fragment.
        getActivity().getApplicationContext().registerReceiver(receiver, iFilter);

        qa.setOnItemClickListener(new ProxPartidoClickListener(this));

        // Obtain the shared Tracker instance.
        MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("FichaEquipo",
                        ((DataRecord) ServicioDatos.teamsById.get(Integer.toString(TeamSheetFragment.teamId))).title)
                        .setLabel("ProxPartidos").build());
    }
    @Override
    public void onDestroyView() {
        matches.clear();
        // A detail screen replacing this sheet reports loadedAction only after the receiver is gone
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        getActivity().getApplicationContext().unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
