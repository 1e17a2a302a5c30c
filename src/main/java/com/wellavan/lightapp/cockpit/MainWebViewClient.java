/*
 * Routes link clicks in the main activity's WebView. URLs with a title parameter, or the question
 * page, open a new CockpitMainActivity with a slide transition. Share links show the share popup,
 * and any other URL loads in place after cookies are synced. Page start and finish show and hide
 * the loading indicator.
 */
package com.wellavan.lightapp.cockpit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmerex.wellavan.client.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class MainWebViewClient extends WebViewClient {
	final CockpitMainActivity activity;

	MainWebViewClient(CockpitMainActivity activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.activity.hideLoading();
	}

	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The indicator shown here is hidden in onPageFinished.
		this.activity.showLoading("");
	}

	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		// "title=" matches anywhere in the URL, after ? or &. Because this check runs first, a
		// question or share URL that carries a title also takes this branch.
		if (url.contains("title=")) {
			Intent intent = new Intent(this.activity, CockpitMainActivity.class);
			intent.putExtra("openurl", url);
			intent.putExtra("showFullScreen", true);
			try {
				// 6 is the length of "title=". For example, "x.html?a=1&title=Week%201" yields
				// "Week 1". If decoding fails, the intent is sent without a title.
				String title = url.substring(6
						+ url.indexOf("title="));
				title = URLDecoder.decode(title, "utf-8");
				intent.putExtra("title", title);
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (url.contains("sysapp/achievement/h5/v3/question.html")){
			Intent intent = new Intent(this.activity, CockpitMainActivity.class);
			intent.putExtra("openurl", url);
			intent.putExtra("title", "什么是勤奋度");
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}else if (url.contains("wq:share:timeline")){
			// Sharing is only offered in these app packages
			String packageName = activity.getResources().getString(R.string.packagename);
			if(packageName.equals("com.welmerex.imobii.client") || packageName.equals("com.welmerex.wellavan.client")){
				this.activity.showPopup(this.activity.webView);
			}
		} else {
			// syncCookies runs before loadUrl, so anything it sets for this URL is in place when
			// the request starts.
			this.activity.syncCookies(url);
			view.loadUrl(url);
		}
		// Every branch returns true, so the WebView never navigates on its own. A share link in
		// another package is simply dropped.
		return true;
	}
}
