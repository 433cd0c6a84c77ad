// Stand-in for Google Play Services' GoogleCloudMessaging: the registration id is made on the device; the message type is read from the received intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) { this.context = context.getApplicationContext(); }

	public static GoogleCloudMessaging getInstance(Context context) { return new GoogleCloudMessaging(context); }

	// One id per install, as the real service gives the same id to repeated registrations.
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No senderIds");
		// The library gets the id from Google's servers over the network; here a random one is
		// made on the device and kept in preferences.
		SharedPreferences prefs = context.getSharedPreferences("gcm_registration", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	// A received message carries its type in "message_type"; none means an ordinary message.
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : "gcm";
	}
}
