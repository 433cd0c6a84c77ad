// Stand-in for Google Play Services' AdRequest: an ad request that nothing serves.
package com.google.android.gms.ads;

public class AdRequest {

	AdRequest() {}

	public static class Builder {
		public AdRequest build() { return new AdRequest(); }
	}
}
