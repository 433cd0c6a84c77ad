package com.mitalix.porraliga;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Class BlogWebViewClient
 * 
 * Constructor that takes blog fragment as parameters
 * Override of some of webViewClient functionality in order to notify activity,
 * and do not open chromium or other browsers
 * 
 */

class BlogWebViewClient extends WebViewClient {
	/**
	 * Held for its context when broadcasting.
	 */
	final BlogFragment blogFragment;

	BlogWebViewClient(BlogFragment blogFragment) {
		this.blogFragment = blogFragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		/* Notify activity */
		Intent intent = new Intent();
		intent.setAction("BlogFragment");
		// Fires after every finished load, including links followed inside the view, so the
		// receiver may get it many times.
		blogFragment.getActivity().getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the link in this same WebView, so navigation does not leave the app.
		view.loadUrl(url);
		return false;
	}
}
