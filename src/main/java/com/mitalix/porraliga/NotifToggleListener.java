/*
 * Handles the notification checkbox. When the fragment's regId is null or empty, it first fetches
 * a registration id through AppUtils and stores it on the fragment, so later toggles reuse it. It
 * then sends an analytics event and starts a NotifStateUpdater with state 1 when checked or 0 when
 * unchecked.
 */
package com.mitalix.porraliga;

import android.widget.CompoundButton;

import com.google.android.gms.analytics.HitBuilders;

class NotifToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationsFragment owner;

    NotifToggleListener(NotificationsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        if(owner.regId != null) {
            if(owner.regId.isEmpty()) {
                owner.regId = AppUtils.getRegistrationId(owner.getActivity().getApplicationContext());
            }
        }
        else
            owner.regId = AppUtils.getRegistrationId(owner.getActivity().getApplicationContext());

        if(isChecked) {
            MyApp.getTracker().send(new HitBuilders.EventBuilder("Notificaciones", "Activar").build());

            new NotifStateUpdater(owner, owner.getActivity().getApplicationContext(), 1).execute(new Void[0]);
        }
        else {
            MyApp.getTracker().send(new HitBuilders.EventBuilder("Notificaciones", "Desactivar").build());

            new NotifStateUpdater(owner, owner.getActivity().getApplicationContext(), 0).execute(new Void[0]);
        }
    }

}
