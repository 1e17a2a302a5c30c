package com.wellavan.base.login.fragment.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceProtocolWebViewClient extends WebViewClient {

	final ServiceProtocolActivity activity;

	ServiceProtocolWebViewClient(ServiceProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 链接在本页面内打开
		view.loadUrl(url);
		return true;
	}
}
