// Stand-in for Google Play Services' AdListener: the ad callbacks; the stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {}
}
