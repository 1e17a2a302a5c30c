/*
 * Passes WebView load progress to the full-detail activity and closes its progress dialog when
 * loading completes.
 */
package com.wellavan.lightapp.cockpit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CockpitWebChromeClient extends WebChromeClient {
    final CockpitFullDetailActivity activity;

    CockpitWebChromeClient(CockpitFullDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress from 0 to 100 is scaled by 100 to the activity range of 0 to 10000. At 100, the
        // dialog opened in initWebView is dismissed.
        activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            activity.dismissProgressDialog();
        }
    }


}
