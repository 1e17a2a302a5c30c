/*
 * Keeps link navigation inside the product detail page. Every requested URL is loaded into the
 * activity's detailWebView, and returning true tells the WebView that the host has already handled
 * the request.
 */
package com.wellavan.lightapp.product;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final ProductDetailFullViewActivity activity;

    DetailWebViewClient(ProductDetailFullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.activity.detailWebView.loadUrl(url);
        return true;
    }
}
