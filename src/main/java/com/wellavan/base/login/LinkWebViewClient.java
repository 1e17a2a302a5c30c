package com.wellavan.base.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {

	final LoginForbitGuideActivity activity;

	LinkWebViewClient(LoginForbitGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 链接在本页面内打开
		view.loadUrl(url);
		return true;
	}
}
