/*
 * Creates the Analytics tracker once per process from the global_tracker XML and exposes it
 * statically; getTracker returns null until onCreate has run.
 */
package com.mitalix.porraliga;

import android.app.Application;

/**
 * Custom Application to Store Tracker
 *
 */
public class MyApp extends Application {

	private static com.google.android.gms.analytics.Tracker tracker;

	/**
	 * Returns the Analytics tracker
	 * @return the tracker
	 */
	public static com.google.android.gms.analytics.Tracker getTracker() {
		return tracker;
	}

	private static com.google.android.gms.analytics.GoogleAnalytics analytics;
	/**
	 *Initialize Analytics instance and tracker
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
		tracker =analytics.newTracker(R.xml.global_tracker);
		// Enables exception reporting, advertising ID collection and automatic activity tracking,
		// then sends one screen view with custom dimension 1 left null.
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
	}
}
