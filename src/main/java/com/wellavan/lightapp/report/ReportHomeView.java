/*
 * Shows a two-tab report screen whose pages load in a WebView. It picks one of two display modes.
 * When the API level is at least 21 and the WebView's Chrome major version is above 50, the
 * layout's own WebView is used. Otherwise a separately created WebView is placed in a container,
 * destroyed by pause and rebuilt by resume. createView must run first, because it assigns the tabs
 * and views that every other method uses. Each load rebuilds the URL with a timestamp, clears the
 * cache and pushes login cookies first. The web client reports page state back through
 * pageLoading.
 */
package com.wellavan.lightapp.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.view.NoNetView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

public class ReportHomeView  implements View.OnClickListener{
	Context context ;
	private TextView departmentTab;
	private TextView myTab;
	/**
	 * Both report URLs are read once in the constructor. An empty department URL turns the screen
	 * into a single "my reports" view.
	 */
	private String departmentId = "";
	private String myReportId = "";
	private int departmentTabId = 1;
	private int myTabId = 2;
	private int currentTab = 0;
	/**
	 * The layout WebView is used only in modern mode. In legacy mode tempWebView, hosted in
	 * webViewContainer, takes its place.
	 */
	WebView webView;
	LinearLayout webViewContainer;
	WebView tempWebView;
	NoNetView noNetView;
	/**
	 * This is set by ReportWebViewClient between page start and page finish, so errors are shown
	 * only for an active load.
	 */
	boolean pageLoading;
	/**
	 * This holds the last URL built, with its timestamp, and NetErrorListener reuses it for
	 * retries.
	 */
	String currentUrl = "";

	public ReportHomeView(Context context) {
		this.context = context;
		departmentId = AppHelper.getString2(context, "login_report_dept", "");
		myReportId = AppHelper.getString2(context, "login_report_my", "");
	}

	/**
	 * The active tab gets 18sp orange text and the other 16sp grey. An id other than 1 or 2 only
	 * records currentTab.
	 */
	private void updateTabStyle(int id) {
		currentTab = id;
		if (currentTab == departmentTabId) {
			departmentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			departmentTab.setTextColor(Color.parseColor("#ff9008"));
			myTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			myTab.setTextColor(Color.parseColor("#333333"));
			
		} else if (currentTab == myTabId) {
			departmentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			departmentTab.setTextColor(Color.parseColor("#333333"));
			myTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			myTab.setTextColor(Color.parseColor("#ff9008"));
		}

	}

	/**
	 * This attaches the report client and the "wq" JavaScript bridge, then makes the first load.
	 * It is also used to set up a newly created legacy WebView.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView){
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 16) {
			ws.setAllowUniversalAccessFromFileURLs(false);
			ws.setAllowFileAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		ws.setAllowFileAccess(true);
		ws.setDomStorageEnabled(true);
		
		ws.setSupportZoom(true);//支持缩放(适配手机屏幕)
        ws.setUseWideViewPort(true);
        ws.setBuiltInZoomControls(true);// 开启双击进行页面缩放
		ws.setDefaultTextEncodingName("utf-8");

		webView.setWebViewClient(new ReportWebViewClient(this));
		webView.addJavascriptInterface(new JsBridge(), "wq");

		// The "my" URL is used when there is no department URL or the "my" tab was last selected.
		// This keeps the selected tab after a legacy WebView is rebuilt.
		if(TextUtils.isEmpty(departmentId) || currentTab == myTabId){
			currentUrl = buildUrl(myReportId);
		}else{
			currentUrl = buildUrl(departmentId);
		}

		webView.clearCache(true);
		syncCookies(currentUrl);
		webView.loadUrl(currentUrl);
	}
	
	/**
	 * A cache-busting time parameter is appended with the right separator, for example "r?x=1"
	 * becomes "r?x=1&time=<millis>". The language parameter is then added and the URL made
	 * absolute.
	 */
	private String buildUrl(String url){
		String resultUrl;
		if (!url.contains("?")) {
			resultUrl = url + "?time=" + System.currentTimeMillis();
		} else {
			resultUrl = url + "&time=" + System.currentTimeMillis();
		}
		resultUrl = LoginUtils.absoluteUrl(Util.addLanguageFormatForUrl(resultUrl));
		return resultUrl;
	}

	/**
	 * The path is relative to the assets folder. A path containing ".css" is served as CSS and
	 * anything else as JavaScript. An IOException from open reaches the caller, which falls back
	 * to a normal load.
	 */
	final WebResourceResponse loadAssetResponse(String url) throws IOException {
		InputStream stream = context.getResources().getAssets().open(url);
		String mimeType;
		WebResourceResponse response;
		if(url.contains(".css")){
			mimeType = "text/css";
		}else{
			mimeType = "text/javascript";
		}
		response = new WebResourceResponse(mimeType, "UTF-8", stream);
		Log.e("getWebResourceResponse", "localPath===》 " + url);
		return response;
	}

	/**
	 * Without a department URL, the department tab is hidden and the "my" tab becomes a
	 * non-clickable title. Otherwise both tabs are shown with the department tab styled as active.
	 */
	private void refreshTabs(){
		if(TextUtils.isEmpty(departmentId)){
			departmentTab.setVisibility(View.GONE);
			myTab.setText(context.getString(R.string.cuslogin_report));
			myTab.setTextColor(Color.parseColor("#1a1a1a"));
			myTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			myTab.setClickable(false);
		}else{
			departmentTab.setVisibility(View.VISIBLE);
			departmentTab.setText(context.getString(R.string.department_reports));
			departmentTab.setTextColor(Color.parseColor("#ff9008"));
			departmentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			departmentTab.setClickable(true);

			myTab.setText(context.getString(R.string.my_reports));
			myTab.setTextColor(Color.parseColor("#333333"));
			myTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			myTab.setClickable(true);
		}
	}

	public View createView() {
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.report_layout_home, null);
		departmentTab = (TextView) view
				.findViewById(R.id.home_report_department_report);
		departmentTab.setOnClickListener(this);

		myTab = (TextView) view.findViewById(R.id.home_report_my_report);
		myTab.setOnClickListener(this);

		refreshTabs();

		webViewContainer = (LinearLayout) view.findViewById(R.id.home_report_webview_container);
		// The WebView is built on the application context, not the activity.
		tempWebView = new WebView(context.getApplicationContext());
		webView = (WebView) view.findViewById(R.id.home_report_webview);

		// In legacy mode the initial temp WebView is destroyed at once, so attachTempWebView later
		// creates, adds and configures a new one.
		if(Build.VERSION.SDK_INT >= 21 && !isChromeTooOld()){
			webViewContainer.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}else{
			webViewContainer.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			releaseWebView();
		}
		noNetView = (NoNetView) view.findViewById(R.id.home_report_nnv);
		noNetView.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Each ';'-separated entry of appHost is set as a cookie for the URL with Path=/. An entry
	 * starting "x-token=" is replaced by the current token when the token is non-empty. For
	 * example, with appHost "a=1;x-token=old" and token "T", the cookies set are "a=1" and
	 * "x-token=T".
	 */
	public void syncCookies(String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		ArrayList<String> gobalAppHosts = new ArrayList<String>();
		StringUtils.split(GlobalSettings.getInstance().appHost, ';',
				gobalAppHosts);
		FileLog.writeErrorLog("token cockpit url:" + url);
		String token = LoginConfig.getInstance().getZkToken(context);
		boolean hasTokenCookies = false;
		for (int i = 0; i < gobalAppHosts.size(); i++) {
			String item = gobalAppHosts.get(i);
			if (item.startsWith("x-token=")) {
				if (!StringUtils.isEmpty(token)) {
					item = String.format("x-token=%s", token);
					FileLog.writeErrorLog("token cockpit after");
					hasTokenCookies = true;

				} else {
					FileLog.writeErrorLog("token cockpit noreplace");
					hasTokenCookies = true;
				}

			}
			cookieManager.setCookie(url, item + ";Path=/");
	
		}
		// If no configured entry carried x-token, the token cookie is added on its own.
		if (hasTokenCookies == false) {
			String item = String.format("x-token=%s", token);
			cookieManager.setCookie(url, item + ";Path=/");
			FileLog.writeErrorLog("token cockpit add");
		}
		CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * This only reloads in modern mode. In legacy mode it does nothing.
	 */
	public void reloadCurrent(){
		if (Build.VERSION.SDK_INT >= 21
				&& !isChromeTooOld()){
			webView.reload();
		}
	}

	/**
	 * The container is emptied before the WebView is destroyed, and the field is nulled so
	 * attachTempWebView knows to rebuild it.
	 */
	public void releaseWebView(){
		webViewContainer.removeAllViews();
		if(tempWebView != null){
			tempWebView.destroy();
			tempWebView = null;
		}
	}

	/**
	 * This only acts when no temp WebView exists. Tabs are reset to their default styling, so the
	 * "my" tab highlight is reapplied if it was selected.
	 */
	public void attachTempWebView(){
		if(tempWebView == null) {
			tempWebView = new WebView(context.getApplicationContext());
			webViewContainer.addView(tempWebView);
			configureWebView(tempWebView);
			refreshTabs();
			if(currentTab == myTabId) {
				updateTabStyle(currentTab);
			}
		}
	}

	/**
	 * The major version is read between "Chrome/" and the next dot, so "Chrome/74.0.3729" gives 74
	 * and a false result. A missing agent, a version of 50 or less, an unparsable version or any
	 * exception all leave the result true, meaning legacy mode.
	 */
	public boolean isChromeTooOld(){
		boolean result = true;
		try {
			String userAgent = webView.getSettings().getUserAgentString();
			if (!TextUtils.isEmpty(userAgent)) {
				int start = userAgent.indexOf("Chrome/");
				int end = userAgent.indexOf(".", start);
				String version = userAgent.substring(start + "Chrome/".length(), end);
				if(!TextUtils.isEmpty(version)){
					int versionInt = StringUtils.parseIntOrDefault(version, 0);
					if(versionInt > 50){
						result = false;
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			return result;
		}
	}

	/**
	 * These short methods map the screen's public lifecycle names onto the methods above: setup,
	 * content view, reload, mode check, pause and resume.
	 */
	public void setupMainWebView(){
		configureWebView(webView);
	}

	// 主界面报表页使用的名称
	public View getContentView() {
		return createView();
	}

	public void reload() {
		reloadCurrent();
	}

	public boolean isLegacyMode() {
		return isChromeTooOld();
	}

	public void reinit() {
		setupMainWebView();
	}

	public void pause() {
		releaseWebView();
	}

	public void resume() {
		attachTempWebView();
	}

	
	@Override
	public void onClick(View arg0) {
		// Both tabs follow the same steps: restyle, rebuild the URL, then clear the cache, sync
		// cookies and load into the WebView for the current mode.
		switch (arg0.getId()) {
		case R.id.home_report_department_report:
			updateTabStyle(departmentTabId);

			currentUrl = buildUrl(departmentId);
			if (Build.VERSION.SDK_INT >= 21
					&& !isChromeTooOld()){
				webView.clearCache(true);
				syncCookies(currentUrl);
				webView.loadUrl(currentUrl);
			}else{
				tempWebView.clearCache(true);
				syncCookies(currentUrl);
				tempWebView.loadUrl(currentUrl);
			}
			break;
		case R.id.home_report_my_report:
			updateTabStyle(myTabId);
			currentUrl = buildUrl(myReportId);
			if (Build.VERSION.SDK_INT >= 21
					&& !isChromeTooOld()){
				webView.clearCache(true);
				syncCookies(currentUrl);
				webView.loadUrl(currentUrl);
			}else{
				tempWebView.clearCache(true);
				syncCookies(currentUrl);
				tempWebView.loadUrl(currentUrl);
			}	
			break;
		}
	}


	/**
	 * Page scripts call these methods as "wq" on a WebView background thread, not the UI thread.
	 */
	private class JsBridge{
		@JavascriptInterface
		public void openUrl(String url, String title){
			Intent it = new Intent(context,
					WqCordovaActivity.class);
			// A path without a scheme or leading slash gets a slash, so "page.html" becomes the
			// base URL plus "/page.html?t=<millis>". Absolute URLs only get the timestamp.
			if (!(url.startsWith("http://")) && !(url.startsWith("https://")) && !(url.startsWith("/"))) {
				url = "/" + url;
			}
			if ((url.startsWith("http://")) || (url.startsWith("https://"))) {
				if (url.contains("?")) {
					url = url + "&t=" + new Date().getTime();
				} else {
					url = url + "?t=" + new Date().getTime();
				}
			} else if (url.contains("?")) {
				url = GlobalSettings.getBaseUrl() + url + "&t=" + new Date().getTime();
			} else {
				url = GlobalSettings.getBaseUrl() + url + "?t=" + new Date().getTime();
			}
			it.putExtra("url", url);
			it.putExtra("title", title);
			((Activity) context).startActivityForResult(it, 1929);
			((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

	}
}
