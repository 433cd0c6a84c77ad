/*
 * Turns a switch click into a background registration or unregistration task for the one
 * NotificationItem it was built with.
 */
package com.mitalix.porraliga;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

/**
 * A team's notification switch: ticked, the device is registered for that team's pushes; cleared,
 * it is unregistered. Id -1 stands for the general alerts.
 */
class NotificationClickListener implements View.OnClickListener {

	final EquipoNotifAdapter adapter;
	final NotificationItem item;

	NotificationClickListener(EquipoNotifAdapter adapter, NotificationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The application context lives as long as the app, not the screen, so the task can finish
		// after the activity closes.
		Context context = adapter.activity.getApplicationContext();
		// The box has already changed state when the click arrives
		if(((CompoundButton) v).isChecked()) {
			// Passes the stored registration id, which is "" when none is saved for this app
			// version.
			new GcmRegistrationTask(context, null, AppUtils.getAppVersion(context),
					AppUtils.getRegistrationId(context), item.id).execute();
		}
		else {
			// The unregister task takes the team id as text, for example "-1" for the general
			// alerts.
			new DesRegisterTask(context, AppUtils.getRegistrationId(context), Integer.toString(item.id)).execute();
		}
	}
}
