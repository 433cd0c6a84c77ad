package com.mitalix.porraliga;

import android.app.Application;

/**
 * Custom Application to Store Tracker
 *
 */
public class MyApp extends Application {

	/**
	 * Static and null until onCreate runs, so getTracker returns null before the Application is
	 * created.
	 */
	private static com.google.android.gms.analytics.r tracker;

	/**
	 * Returns the Analytics tracker
	 * @return the tracker
	 */
	public static com.google.android.gms.analytics.r getTracker() {
		return tracker;
	}

	private static com.google.android.gms.analytics.h analytics;
	/**
	 *Initialize Analytics instance and tracker
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		analytics = com.google.android.gms.analytics.h.a(this);
		tracker =analytics.a(R.xml.global_tracker);
		tracker.a(true);
		tracker.c(true);
		tracker.b(true);
		tracker.a(new com.google.android.gms.analytics.o().a(1, null).a());
	}
}
