package com.wellavan.base.login.fragment.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ServiceProtocolChromeClient extends WebChromeClient {

	final ServiceProtocolActivity activity;

	ServiceProtocolChromeClient(ServiceProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 0–100 对应窗口进度 0–10000
		activity.setProgress(newProgress * 100);
	}
}
