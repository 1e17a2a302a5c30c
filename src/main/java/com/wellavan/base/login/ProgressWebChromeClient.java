package com.wellavan.base.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 引导页加载完成时关闭进度框。
 */
class ProgressWebChromeClient extends WebChromeClient {

	final LoginForbitGuideActivity activity;

	ProgressWebChromeClient(LoginForbitGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress * 100);
		if (newProgress == 100) {
			activity.dismissProgressDialog();
		}
	}
}
