/*
 * Routes the main cockpit WebView's page events and links for CockpitMainActivity. A page start
 * shows the activity's progress dialog and a page finish dismisses it. Each link the page follows
 * is handled here: some links open a new CockpitMainActivity with a title, one captures the web
 * view, and the rest load in place.
 */
package com.wellavan.lightapp.cockpit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmerex.wellavan.client.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.cordova.util.Util;

class CockpitMainWebViewClient extends WebViewClient{
	final CockpitMainActivity mainActivity;

	CockpitMainWebViewClient(CockpitMainActivity activity) {
		mainActivity=activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		mainActivity.dismissProgressDialog();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		mainActivity.showProgressDialog("");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		/*根据webview的内容区域选择做出对应的处理*/
		if (url.contains("title=")) {
			Intent intent = new Intent(mainActivity, CockpitMainActivity.class);
			intent.putExtra("openurl", Util.addLanguageFormatForUrl(url));//处理中英文标识

			// 添加处理全屏关键字
			intent.putExtra("showFullScreen", true);

			try {
				// The title is everything after the first "title=", URL-decoded as UTF-8, so
				// "...?title=My%20Plan" gives "My Plan". If decoding throws, the title extra is
				// left out and the activity still opens.
				intent.putExtra("title", URLDecoder.decode(url.substring(url.indexOf("title=") + "title=".length()), "utf-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}

			mainActivity.startActivity(intent);
			mainActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (url.contains("sysapp/achievement/h5/v3/question.html")) {
			// 我要提问
			Intent intent = new Intent(mainActivity, CockpitMainActivity.class);
			intent.putExtra("openurl", Util.addLanguageFormatForUrl(url));//处理中英文标识
			intent.putExtra("title", mainActivity.getString(R.string.cockpit_title_2));

			mainActivity.startActivity(intent);
			mainActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (url.contains("wq:share:timeline")){ //分享朋友圈
			String packageName=mainActivity.getResources().getString(R.string.packagename);
			// For any other packagename value, the URL is consumed and nothing happens.
			if( packageName.equals("com.welmerex.imobii.client") || packageName.equals("com.welmerex.wellavan.client")){
				mainActivity.captureWebView(mainActivity.webView);
			}
		} else {
			// syncCookies runs before loadUrl, so whatever it sets up is in place when the request
			// starts.
			mainActivity.syncCookies(url);

			webView.loadUrl(url);
		}

		return true;
	}
}
