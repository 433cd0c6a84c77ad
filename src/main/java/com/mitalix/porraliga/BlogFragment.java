package com.mitalix.porraliga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class BlogFragment extends Fragment{
	
	public WebView webView;
	
	/**
	 * Unlike canGoBack, this does not check webView, which is null before onActivityCreated(Bundle) runs. Call
	 * canGoBack first.
	 */
	public void goBack() {
		/* Go back in the blog web page history */
		webView.goBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.blog_fragment, container, false);
		return layout;
}
	
	/**
	 * Returns false before the WebView is set up and after that only if it has history.
	 */
	public boolean canGoBack() {
		if (webView != null) {
			return webView.canGoBack();
		}
		
		return false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		String url = "";
		
		// A non-empty "url" argument wins. After that comes ServicioDatos.website, then the fixed
		// default site.
		Bundle bundle = this.getArguments();
	    if (bundle != null)
	    	url = bundle.getString("url");
	    
	    /* Web site from ServicioDatos.website or the default site */
		if (url.isEmpty())
			if (ServicioDatos.website.isEmpty())
				url = "http://www.empresa-ejemplo.example";
			else
				url = ServicioDatos.website;

	    /* Get web view of fragment view */
		webView = (WebView) getView().findViewById(R.id.webView);
		
		/* Set web view settings */
		WebSettings Settings = webView.getSettings();
		// Pages that depend on JavaScript need this to render.
		Settings.setJavaScriptEnabled(true);
		Settings.setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	    webView.getSettings().setBuiltInZoomControls(true);
	    
	    /* Load given url */
		webView.loadUrl(url);
		
		/* Show the web page in webView, but don not open cromium or standard browser */
		webView.setWebViewClient(new BlogWebViewClient(this));
		
		/* Google analytics */
		MyApp.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder("Blog", "Consulta").build());
	}
	
	/**
	 * webView must not be used after destroy.
	 */
	@Override
	public void onDestroyView() {
		webView.removeAllViews();
		webView.destroy();
		super.onDestroyView();
	}
}
