package com.wellavan.lightapp.dailyreport;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the page's links inside the screen's own web view.
 */
class DetailH5WebViewClient extends WebViewClient {

	final DetailH5Activity activity;

	DetailH5WebViewClient(DetailH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
