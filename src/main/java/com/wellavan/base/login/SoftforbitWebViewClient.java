/*
 * Keeps link navigation inside the same WebView. Each requested URL is loaded into it, and
 * returning true stops the system from passing the URL to another app.
 */
package com.wellavan.base.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SoftforbitWebViewClient extends WebViewClient {
    final LoginSoftforbitActivity activity;
    SoftforbitWebViewClient(LoginSoftforbitActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
