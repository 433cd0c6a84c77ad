/*
 * Shows a list of upcoming matches as a vertical list. onActivityCreated fills matches through
 * loadMatches, taking ServicioDatos.matchDate as the current moment. It orders the list with
 * sortMatches and binds the adapter and PorraClickListener. It then reports the first listed
 * matchday to analytics and broadcasts the Porra_Fragment action. The static navigating flag is
 * shared by all instances and by the bet dialog.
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

public class PorraFragment extends Fragment {

    /**
     * Rows in display order. PorraClickListener reads the tapped match by adapter position, so the
     * list must not be reordered while the adapter holds it.
     */
    protected ArrayList matches;
    public static boolean navigating = false;

    /**
     * Runs two bubble sorts. The first orders by date alone, which leaves equal dates next to each
     * other. The second swaps only same-date neighbours by kickoff time, so it orders each day.
     * Swaps happen only on strict less-than, so ties keep their order. Each date must suit
     * java.sql.Date.valueOf (yyyy-m-d), or it throws IllegalArgumentException.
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
                    // Converts "HH:MM" to minutes since midnight: "20:45" gives 60*20+45 = 1245.
                    // An empty time (kickoff not set yet) counts as 24*60, after the day's set
                    // times; a colon-less one throws.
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
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.porra_fragment, container, false);
        return layout;
    }

    public void loadMatches() {
        // Builds yyyy-m-d and h:m strings from the current date fields. Date.valueOf accepts an
        // unpadded month and day, and the split below accepts an unpadded minute; for example, 9:5
        // gives 60*9+5 = 545.
        String dateStr = ServicioDatos.matchDate.year + "-" + ServicioDatos.matchDate.month + "-" + ServicioDatos.matchDate.day;
        String timeStr = ServicioDatos.matchDate.hour + ":" + ServicioDatos.matchDate.minute;
        Date now = Date.valueOf(dateStr);
        boolean exit = false;
        int jornada = 0;
        for (int i = 0; !exit && i < ServicioDatos.matches.size(); i++) {
            Jornada j = ServicioDatos.matches.get(i);
            String matchDateStr = j.getDate();
            Date matchDate = Date.valueOf(matchDateStr);
            // The cap is checked before the current match is looked at, so a list that already
            // holds 10 ends the loop without adding it.
            if (matches.size() == 10) {
                exit = true;
            }
            else if (now.compareTo(matchDate) < 0) {
                // A jornada of 0 means no matchday has been chosen yet. The first later-dated
                // match fixes it, say matchday 12; a later-dated match from matchday 13 then ends
                // the loop.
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
                // Today's matches need a set kickoff at least 120 minutes away. At 18:30 (1110), a
                // 20:45 kickoff (1245) is 135 minutes ahead and is kept, while a 19:00 one (1140)
                // is only 30 ahead and is skipped.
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

        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.rv_porras);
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
        qa.setOnItemClickListener(new PorraClickListener(this));

        // The event names the matchday of the first row after sorting. With no matches, get(0)
        // would fail, so no event is sent.
        if (matches.size() > 0) {
            // Obtain the shared Tracker instance.
            MyApp.getTracker().send((new com.google.android.gms.analytics.HitBuilders.EventBuilder("Porra",
                    "Jornada " + ((Jornada)matches.get(0)).matchday))
                    .build());
        }
        Intent intent = new Intent();
        intent.setAction("Porra_Fragment");
        getActivity().getApplicationContext().sendBroadcast(intent);
    }
    @Override
    public void onDestroyView() {
        // Emptied so that a recreated view reloads from ServicioDatos.
        matches.clear();
        super.onDestroyView();
    }
}
