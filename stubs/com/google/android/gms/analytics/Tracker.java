// Stand-in for Google Play Services' analytics Tracker: takes each built hit and drops it.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker() {}

	public void enableExceptionReporting(boolean enabled) {}
	public void enableAdvertisingIdCollection(boolean enabled) {}
	public void enableAutoActivityTracking(boolean enabled) {}
	/**
	 * The hit is dropped here; the library's send dispatches it.
	 */
	public void send(Map<String, String> hit) {}
}
