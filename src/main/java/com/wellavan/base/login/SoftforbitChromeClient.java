/*
 * Passes WebView load progress to the activity and dismisses its progress dialog when loading
 * reaches 100.
 */
package com.wellavan.base.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SoftforbitChromeClient extends WebChromeClient{
    final LoginSoftforbitActivity activity;
    SoftforbitChromeClient(LoginSoftforbitActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView progress runs from 0 to 100, while the window's progress range is 0 to 10000, so
        // for example 45 becomes 4500.
        activity.setProgress(newProgress*100);
        if (newProgress == 100) {
            activity.dismissProgressDialog();
        }
    }
}
