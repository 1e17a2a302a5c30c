/*
 * Shows a titled page in a WebView. onCreate reads "title" and "url" from the launching Intent,
 * then initWebView sets the header text, wires the back button and loads the URL after LoginHelper
 * turns it into an absolute one. Both fields must be set before initWebView runs.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.device.LoginHelper;
import com.wellavan.lightapp.base.WqBaseActivity;

public class ServiceProtocolActivity extends WqBaseActivity {

	/**
	 * Taken from Intent extras in onCreate; null when the extra is missing.
	 */
	private String title;
	private String url;

	private void initWebView() {
		RelativeLayout btb_rl_left = (RelativeLayout) this
				.findViewById(R.id.cuslogin_header_left);
		btb_rl_left.setOnClickListener(new ServiceProtocolBackListener(this));

		TextView cuslogin_header_title = (TextView) this
				.findViewById(R.id.cuslogin_header_title);
		cuslogin_header_title.setText(this.title);

		// find the WebView by id
		WebView webView = (WebView) findViewById(R.id.serviceprotocol_WebView);
		// Without this view in the layout, nothing loads, but the header is still set.
		if (webView != null) {
			// Enable JavaScript in the WebView
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setDownloadListener(new ServiceProtocolDownloadListener(this));
			webView.setWebChromeClient(new ServiceProtocolChromeClient(this));
			webView.setWebViewClient(new ServiceProtocolWebViewClient(this));

			webView.loadUrl(LoginHelper.toAbsoluteUrl(this.url));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper.setupActivity(this);
		// Must come before initWebView, because findViewById only finds views in the inflated
		// layout.
		this.setContentView(R.layout.cuslogin_layout_serviceprotocol);

		this.title = this.getIntent().getStringExtra("title");
		this.url = this.getIntent().getStringExtra("url"); // web页面传参
		this.initWebView();

	}
}
