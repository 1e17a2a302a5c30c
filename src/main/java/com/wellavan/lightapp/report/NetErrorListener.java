/*
 * Retries a failed report page from the no-network view. It hides that view, then reloads the
 * current URL with a fresh cache and cookies in whichever WebView is active, using the same test
 * for the active WebView as the home view.
 */
package com.wellavan.lightapp.report;

import android.os.Build;
import android.view.View;

import com.wellavan.lightapp.view.NoNetView;

class NetErrorListener implements NoNetView.NetErrorOptClickListener{
	final ReportWebViewClient webClient;

	NetErrorListener(ReportWebViewClient webClient){
		this.webClient = webClient;
	}

	@Override
	public void netErrorOptClick() {
		webClient.home.noNetView.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= 21
				&& !webClient.home.isChromeTooOld()){
			webClient.home.webView.setVisibility(View.VISIBLE);
			webClient.home.webView.clearCache(true);
			webClient.home.syncCookies(webClient.home.currentUrl);
			webClient.home.webView.loadUrl(webClient.home.currentUrl);
		}else{
			webClient.home.webViewContainer.setVisibility(View.VISIBLE);
			webClient.home.tempWebView.clearCache(true);
			webClient.home.syncCookies(webClient.home.currentUrl);
			webClient.home.tempWebView.loadUrl(webClient.home.currentUrl);
		}
	}
}
