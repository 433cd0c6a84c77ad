/*
 * Lists upcoming matches vertically, with a PronosticoClickListener on the rows. onActivityCreated
 * builds matches with loadMatches against ServicioDatos.matchDate and sorts it by date and kickoff
 * with sortMatches. It then binds the adapter, sends a Pronostico analytics event for the first
 * row's matchday and broadcasts Pronostico_Fragment. The click listener reads and sets the static
 * navigating flag, which every instance shares.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.sql.Date;
import java.util.ArrayList;

public class PronosticoFragment extends Fragment {

    /**
     * Display order matters here, because PronosticoClickListener fetches the tapped Jornada by
     * its adapter position.
     */
    protected ArrayList matches;
    public static boolean navigating = false;

    /**
     * Runs a date pass first, then a time pass that compares only neighbours sharing a date. Both
     * are bubble sorts that swap on strict less-than, so ties stay in place. An unparsable date
     * makes Date.valueOf throw IllegalArgumentException.
     */
    public void sortMatches() {
        for (int i = 0; i < matches.size() - 1; i++) {
            for (int j = 0; j < matches.size() - i - 1; j++) {
                Jornada j0 = (Jornada)matches.get(j);
                String date0Str = j0.date;
                Date date0 = Date.valueOf(date0Str);
                Jornada j1 = (Jornada)matches.get(j + 1);
                String date1Str = j1.date;
                Date date1 = Date.valueOf(date1Str);
                if (date1.compareTo(date0) < 0) {
                    Jornada temp = (Jornada)matches.get(j);
                    matches.set(j, matches.get(j + 1));
                    matches.set(j + 1, temp);
                }
            }
        }
        for (int i = 0; i < matches.size() - 1; i++) {
            for (int j = 0; j < matches.size() - i - 1; j++) {
                Jornada j0 = (Jornada)matches.get(j);
                String date0Str = j0.date;
                Date date0 = Date.valueOf(date0Str);
                Jornada j1 = (Jornada)matches.get(j + 1);
                String date1Str = j1.date;
                Date date1 = Date.valueOf(date1Str);
                if (date0.compareTo(date1) == 0) {
                    // Minutes since midnight: "21:00" gives 60*21+0 = 1260. An empty time (kickoff
                    // not set yet) counts as 24*60, after the day's set times; a colon-less one throws.
                    int time0Min = j0.time.isEmpty() ? 24 * 60 : 60 * Integer.valueOf(j0.time.split(":")[0]).intValue() + Integer.valueOf(j0.time.split(":")[1]).intValue();
                    int time1Min = j1.time.isEmpty() ? 24 * 60 : 60 * Integer.valueOf(j1.time.split(":")[0]).intValue() + Integer.valueOf(j1.time.split(":")[1]).intValue();
                    if (time1Min < time0Min) {
                        Jornada temp = (Jornada)matches.get(j);
                        matches.set(j, matches.get(j + 1));
                        matches.set(j + 1, temp);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.pronostico_fragment, container, false);
        return layout;
    }

    public void loadMatches() {
        // Unpadded fields are fine here. Date.valueOf takes yyyy-m-d, and below, 7:05 and 7:5 both
        // give 60*7+5 = 425 minutes.
        String dateStr = ServicioDatos.matchDate.year + "-" + ServicioDatos.matchDate.month + "-" + ServicioDatos.matchDate.day;
        String timeStr = ServicioDatos.matchDate.hour + ":" + ServicioDatos.matchDate.minute;
        Date now = Date.valueOf(dateStr);
        boolean exit = false;
        int jornada = 0;
        for (int i = 0; !exit && i < ServicioDatos.matches.size(); i++) {
            Jornada j = ServicioDatos.matches.get(i);
            String matchDateStr = j.getDate();
            Date matchDate = Date.valueOf(matchDateStr);
            // Ten is the cap. It is tested before a match is considered, so the eleventh candidate
            // is never added.
            if (matches.size() == 10) {
                exit = true;
            }
            else if (now.compareTo(matchDate) < 0) {
                // The first future-dated match fixes jornada. After that, future matches of the
                // same matchday are added, and one from any other matchday stops the loop even if
                // matching ones follow.
                if (jornada != 0) {
                    if (jornada != j.matchday)
                        exit = true;
                    else
                        matches.add(j);
                }
                else {
                    jornada = j.matchday;
                    matches.add(j);
                }
            }
            else if (now.compareTo(matchDate) == 0){
                // On the current date, a match is listed only if it has a set time at least 120
                // minutes ahead. At 12:00 (720), a 14:00 kickoff (840) is exactly 120 ahead and is
                // kept, while 13:59 (839) gives 119 and is dropped. If no matchday is fixed yet,
                // this match fixes it.
                if (!j.time.isEmpty()) {
                    int timeMinNow = 60 * Integer.valueOf(timeStr.split(":")[0]).intValue() + Integer.valueOf(timeStr.split(":")[1]).intValue();
                    int timeMinMatch = 60 * Integer.valueOf(j.time.split(":")[0]).intValue() + Integer.valueOf(j.time.split(":")[1]).intValue();
                    if ((timeMinMatch - timeMinNow) >= 120) {
                        matches.add(j);
                        if (jornada == 0) {
                            jornada = j.matchday;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.rv_pronosticos);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        // Orientación vertical
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        matches = new ArrayList();
        loadMatches();
        sortMatches();
        JornadaAdapter qa = new JornadaAdapter(getActivity().getApplicationContext(), matches, true);
        rv.setAdapter(qa);
        qa.setOnItemClickListener(new PronosticoClickListener(this));

        // Skipped when no match qualifies, since matches.get(0) needs a first row.
        if (matches.size() > 0) {
            // Obtain the shared Tracker instance.
            MyApp.getTracker().send((new com.google.android.gms.analytics.HitBuilders.EventBuilder("Pronostico",
                    "Jornada " + ((Jornada)matches.get(0)).matchday))
                    .build());
        }
        Intent intent = new Intent();
        intent.setAction("Pronostico_Fragment");
        getActivity().getApplicationContext().sendBroadcast(intent);
    }
    @Override
    public void onDestroyView() {
        matches.clear();
        super.onDestroyView();
    }
}
