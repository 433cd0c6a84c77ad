/*
 * Shows the notification settings screen: a master checkbox and a list with one general entry plus
 * one entry per team. The checkbox starts from the activeNotif shared preference, which
 * saveActiveNotif writes when NotifStateUpdater gets a server answer. After setup it broadcasts
 * the NotificacionesFragment action, which ServiceStopReceiver uses to close the activity's
 * progress dialog.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class NotificationsFragment extends Fragment {

    private ListView teamList;
    private EquipoNotifAdapter adapter;
    private CheckBox notifCheckBox;
    /**
     * Registration id sent with state updates; NotifToggleListener fills it in when it is null or
     * empty.
     */
    String regId;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View vista;

        if (container == null) {
            // With no container there is nothing to attach to, so no layout is inflated.
            return null;
        }

        vista = inflater.inflate(R.layout.notificaciones_fragment, container, false);

        return vista;
    }

    public void saveActiveNotif(String value) {
        SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(
                MainActivityMaterial.class.getSimpleName(), Context.MODE_PRIVATE);

        // commit() writes synchronously, and NotifStateUpdater calls this method from its
        // background thread.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("activeNotif", value);
        editor.commit();
    }

    protected void populateList(ArrayList list) {
        String resourceTitle = ("notificacion");
        int resourceID = getResources().getIdentifier(resourceTitle, "drawable", getActivity().getApplicationContext().getPackageName());
        String text = "Información y alertas";
        // Id -1 marks the general information entry, placed ahead of the team entries.
        NotificationItem notif = new NotificationItem(-1, resourceID, text);

        list.add(notif);

        for(int i=0; i<ServicioDatos.teams.size(); i++) {
            EquipoInfo equipo = ServicioDatos.teams.get(i);

            // getIdentifier returns 0 when no drawable has the team's escudo name.
            resourceID = getResources().getIdentifier(equipo.escudo, "drawable", getActivity().getApplicationContext().getPackageName());

            NotificationItem temp = new NotificationItem(equipo.id, resourceID, equipo.name);
            list.add(temp);
        }
    }

    /**
     * A missing or empty stored value counts as active and is saved as "1". Only exactly "0"
     * counts as inactive; any other value counts as active.
     */
    public boolean isNotifActive() {
        Boolean res = true;

        SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(
                MainActivityMaterial.class.getSimpleName(), Context.MODE_PRIVATE);

        String notif = prefs.getString("activeNotif", "");

        if(!notif.isEmpty()) {
            if(notif.compareTo("0") == 0) res = false;
        }
        else {
            saveActiveNotif("1");
        }

        return res;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifCheckBox = (CheckBox)getView().findViewById(R.id.checkNotificaciones);
        teamList = (ListView)getView().findViewById(R.id.listEquiposNotif);

        ArrayList<NotificationItem> notifs = new ArrayList<NotificationItem>();
        populateList(notifs);

        adapter = new EquipoNotifAdapter(getActivity(), notifs);
        teamList.setAdapter(adapter);

        // The state is set before the listener is attached, so this initial setChecked sends
        // nothing to the server.
        if(isNotifActive()) {
            notifCheckBox.setChecked(true);
        }
        else {
            notifCheckBox.setChecked(false);
        }
        notifCheckBox.setOnCheckedChangeListener(new NotifToggleListener(this));

        Intent notifIntent = new Intent();
        notifIntent.setAction("NotificacionesFragment");
        getActivity().getApplicationContext().sendBroadcast(notifIntent);
    }

    @Override
    public void onDestroyView() {
        // The adapter's list is emptied as the view goes away; onActivityCreated builds a fresh
        // list next time.
        adapter.equipos.clear();

        super.onDestroyView();
    }
}
