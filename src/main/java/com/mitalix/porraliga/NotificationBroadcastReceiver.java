/*
 * Clears the stored notification state when its broadcast arrives.
 */
package com.mitalix.porraliga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when a push notification is swiped away: the next start must not route to it,
 * nor the news item open its link.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppUtils.setNotificationPending(context, false);
		// Empty strings are the same defaults the getters return when nothing was saved, so
		// readers see the state of a fresh install.
		AppUtils.saveNotification(context, "", "");
	}
}
