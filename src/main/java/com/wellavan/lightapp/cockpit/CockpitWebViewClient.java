/*
 * Intercepts every link the full-detail WebView would follow and opens it in a new
 * CockpitFullDetailActivity with a slide transition. Each link therefore gets its own screen, and
 * the current page stays where it is.
 */
package com.wellavan.lightapp.cockpit;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmerex.wellavan.client.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class CockpitWebViewClient extends WebViewClient {
    final CockpitFullDetailActivity activity;
    /**
     * Notify the host application that a page has finished loading.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * 再次打开详细页面
     * @param view
     * @param url
     * @return
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(activity, CockpitFullDetailActivity.class);
        intent.putExtra("openurl", url);
        // A title is found only when it is the first query parameter, and everything after
        // "?title=" is decoded, including any later parameters. For example, "p?title=Sales%20A"
        // gives "Sales A". Decoding errors are printed and the title is left out.
        if (url.contains("?title=")) {
            try {
                intent.putExtra("title", URLDecoder.decode(url.substring(url.indexOf("?title=")+7), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // Returning true stops this WebView from loading the URL itself, since the new activity
        // loads it.
        return true;
    }

    CockpitWebViewClient(CockpitFullDetailActivity activity) {
        this.activity = activity;
    }
}
