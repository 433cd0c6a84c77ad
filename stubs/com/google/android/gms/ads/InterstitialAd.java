// Stand-in for Google Play Services' InterstitialAd: never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String id) { adUnitId = id; }
	public void setAdListener(AdListener adListener) { listener = adListener; }
	public void loadAd(AdRequest request) {}
	/**
	 * Always false here; the library's becomes true once an ad loads.
	 */
	public boolean isLoaded() { return false; }
	public void show() {}
}
