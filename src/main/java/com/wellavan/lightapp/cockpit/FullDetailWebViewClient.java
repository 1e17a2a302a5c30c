/*
 * Catches each link clicked in the detail WebView and opens it in a new detail activity. The new
 * activity gets a slide transition and, when the URL carries ?title=, a decoded title.
 */
package com.wellavan.lightapp.cockpit;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmerex.wellavan.client.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class FullDetailWebViewClient extends WebViewClient {
	final CockpitFullDetailActivity activity;

	FullDetailWebViewClient(CockpitFullDetailActivity activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(this.activity, CockpitFullDetailActivity.class);
		intent.putExtra("openurl", url);
		if (url.contains("?title=")) {
			try {
				// 7 is the length of "?title=", so everything after it is the title. For example,
				// "a.html?title=My%20Page" gives "My Page".
				String title = url.substring(7
						+ url.indexOf("?title="));
				intent.putExtra("title", URLDecoder.decode(title, "utf-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		// Returning true stops this WebView from loading the URL itself.
		return true;
	}
}
