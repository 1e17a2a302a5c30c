/*
 * Keeps navigation inside the visit analysis WebView only for links on the app's own host. Every
 * other link goes to an external app through an ACTION_VIEW intent.
 */
package com.wellavan.lightapp.kehu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellavan.base.login.util.LoginUtils;

class VisitAnalysisWebViewClient extends WebViewClient {
    final VisitAnalysisFragment owner;

    VisitAnalysisWebViewClient(VisitAnalysisFragment visitAnalysisFragment) {
        this.owner = visitAnalysisFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (isAppHost(str)) {
            this.owner.webView.loadUrl(str);
        } else {
            try {
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
            } catch (ActivityNotFoundException e) {
                // no application can open this link
            }
        }
        // Returning true tells the WebView this method handled the navigation, in both branches.
        return true;
    }

    /**
     * Compares the link's host, ignoring case, with the host of the app's base URL. A link without
     * a host, such as a relative one, never matches.
     */
    private static boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        String appHost = Uri.parse(LoginUtils.absoluteUrl("/")).getHost();
        return host != null && host.equalsIgnoreCase(appHost);
    }
}
