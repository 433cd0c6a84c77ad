// Stand-in for Google Play Services' AdView: an empty banner view that loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) { super(context); }
	public AdView(Context context, AttributeSet attrs) { super(context, attrs); }
	public AdView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	/**
	 * Empty here; the library's loadAd requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {}
	public void destroy() {}
}
