/*
 * Shows a web page in a full-screen WebView, with no title bar and the top bar hidden, and reads
 * the address from the openurl extra. CockpitWebChromeClient closes the progress dialog opened
 * here once the page finishes loading. CockpitWebViewClient routes every link into a new instance
 * of this activity. A JavaScript object named cockpit is exposed to the page.
 */
package com.wellavan.lightapp.cockpit;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 驾驶舱 全屏展示明细 页面信息
 */
public class CockpitFullDetailActivity extends WqBaseActivity implements View.OnClickListener{
	private String openUrl = "";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.setFullScreen(this);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cockpit_layout_main);
		initWebView();
	}
	
    /**
	 * 初始化界面WebView
	 */
	private void initWebView() {
		showProgressDialog("");
		// The openurl extra is required: if it is absent, openUrl becomes null and the contains
		// check below throws.
		openUrl = getIntent().getStringExtra("openurl");
		((FrameLayout)findViewById(R.id.cockpit_id_main_topbar)).setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.cockpit_main_id_webview);
		WebSettings websetting = webView.getSettings();
		websetting.setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT >= 16){
			// Universal access from file URLs stays off even though file access is enabled below.
			websetting.setAllowUniversalAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		websetting.setAllowFileAccess(true); // 可以读取文件缓存
		websetting.setDomStorageEnabled(true);
		
		// 支持缩放的操作。
		websetting.setSupportZoom(true);
		websetting.setUseWideViewPort(true);
		websetting.setBuiltInZoomControls(true);
		websetting.setDefaultTextEncodingName("utf-8");
		
		webView.setWebChromeClient(new CockpitWebChromeClient(this));
		webView.setWebViewClient(new CockpitWebViewClient(this));
		// Pages reach CockpitFullDetailRef through the global name cockpit.
		webView.addJavascriptInterface(new CockpitFullDetailRef(this), "cockpit");
		// A current-millis time parameter makes each load a distinct URL. It is joined with ? or
		// &, depending on whether a query already exists, so "a.html" becomes
		// "a.html?time=<millis>".
		if (!openUrl.contains("?")) {
			openUrl += "?time=" + System.currentTimeMillis();
		} else {
			openUrl += "&time=" + System.currentTimeMillis();
		}
		webView.loadUrl(LoginUtils.absoluteUrl(openUrl));
	}

	@Override
	public void onClick(View v) {

	}
}
