/*
 * Shows an access-forbidden guide page in a WebView. onCreate prepares the activity and its
 * layout, then setupWebView fills the header from the launching intent's "title" extra and loads
 * the page named by its "guideurl" extra, passing this activity to both web clients.
 */
package com.wellavan.base.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.device.LoginHelper;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 禁止访问操作引导
 * 
 */
public class LoginForbitGuideActivity extends WqBaseActivity {

	private void setupWebView(){
		// A progress dialog with an empty message opens before any view setup or page load begins.
		showProgressDialog("");
		((RelativeLayout) findViewById(R.id.cuslogin_header_left))
		.setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.cuslogin_header_title))
		.setText(getIntent().getStringExtra("title"));
		((ImageView) findViewById(R.id.cuslogin_header_image2)).setVisibility(View.GONE);
		WebView webView = (WebView) findViewById(R.id.id_webview_forbitguide);
		 WebSettings webSettings = webView.getSettings();
	       // The guide page may run JavaScript, read files and use DOM storage.
	       webSettings.setJavaScriptEnabled(true);
	       webSettings.setAllowFileAccess(true);
	       webSettings.setDomStorageEnabled(true);
	       webSettings.setSupportZoom(true);
		   // The wide viewport and built-in zoom controls let the page lay out at its own width
		   // and be zoomed.
		   webSettings.setUseWideViewPort(true);
		   webSettings.setBuiltInZoomControls(true);
		   webSettings.setDefaultTextEncodingName("utf-8");
		   webView.setWebChromeClient(new ProgressWebChromeClient(this));
		   webView.setWebViewClient(new LinkWebViewClient(this));
		   // The "guideurl" extra goes through LoginHelper.toAbsoluteUrl before it is loaded.
		   webView.loadUrl(LoginHelper.toAbsoluteUrl(getIntent().getStringExtra("guideurl")));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setupActivity(this);
		setContentView(R.layout.cuslogin_layout_forbitguide);
		// This must follow setContentView, because setupWebView finds the header views and WebView
		// by id in that layout.
		setupWebView();
	}
}
