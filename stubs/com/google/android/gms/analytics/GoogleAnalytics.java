// Stand-in for Google Play Services' GoogleAnalytics: hands out trackers that drop their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private GoogleAnalytics() {}

	/**
	 * A new object on each call; the library returns one shared instance.
	 */
	public static GoogleAnalytics getInstance(Context context) { return new GoogleAnalytics(); }

	public Tracker newTracker(int configResId) { return new Tracker(); }
}
