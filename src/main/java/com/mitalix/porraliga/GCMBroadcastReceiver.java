/*
 * Redirects each received intent to GCMIntentService. It reuses the same intent, so its extras
 * reach the service unchanged.
 */
package com.mitalix.porraliga;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM messages and hands each to GCMIntentService, holding a wake lock until the
 * service releases it.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// An explicit component inside this package targets that one service class.
		ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
	}
}
