/*
 * Hosts a dashboard page in a WebView under a top bar set up from Intent extras: back button,
 * title, optional right-hand link and optional full-screen button. Before loading, it appends app
 * markers to the user agent, adds a time parameter to the URL, writes cookies including x-token,
 * and sends an auth-code header. The right link opens another instance of this activity, and the
 * full-screen button opens CockpitFullDetailActivity. shareImage captures the page and sends it
 * through the WeChat API registered in onCreate.
 */
package com.wellavan.lightapp.cockpit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.cockpit.share.SharePopupWindow;
import com.wellavan.lightapp.view.ArrowPopupWindow;
import com.wellavan.lightapp.view.CustomToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.cordova.util.Util;

/**
 * 驾驶舱 信息
 */
public class CockpitMainActivity extends WqBaseActivity implements View.OnClickListener{
	WebView webView;
	private String openUrl = "";
	private String rightOpenUrl = "";
	private String rightTitle = "";
	private boolean controlBack = false;
	private IWXAPI wxApi;
	private Bitmap shareBitmap;
	private SharePopupWindow popupMenu;
	TextView rightTitleView;
	ArrowPopupWindow menuPopup;
	private ValueCallback<Uri> filePathCallback;

	/**
	 * webview截屏
	 *
	 * @param webView
	 * @return
	 */
	Bitmap captureWebView(WebView webView) {
		// Draws the WebView at its current size into a new ARGB bitmap. The view must already be
		// laid out, because a zero width or height makes createBitmap throw.
		Bitmap screenshot = Bitmap.createBitmap(webView.getWidth(),
				webView.getHeight(), Bitmap.Config.ARGB_8888);
		webView.draw(new Canvas(screenshot));
		return screenshot;
	}

	/**
	 * 初始化界面WebView
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		// openurl is required: it is later checked with contains and appended to, which fails if
		// it is null.
		openUrl = getIntent().getStringExtra("openurl");
		String title = getIntent().getStringExtra("title");
		rightOpenUrl = getIntent().getStringExtra("rightopenurl");
		rightTitle = getIntent().getStringExtra("righttitle");
		controlBack = getIntent().getBooleanExtra("controlBack", false);
		boolean showFullScreen = getIntent().getBooleanExtra("showFullScreen", false);
		ImageView backBtn = (ImageView)findViewById(R.id.cockpit_topbar_img_left);
		backBtn.setOnClickListener(this);
		ImageView shareView = (ImageView)findViewById(R.id.cockpit_topbar_img_right);
		shareView.setOnClickListener(this);
		rightTitleView = ((TextView)findViewById(R.id.cockpit_topbar_tv_right));
		// The right-hand link appears, and becomes clickable, only when righttitle is non-empty.
		if (!TextUtils.isEmpty(rightTitle)){
			rightTitleView.setText(rightTitle);
			rightTitleView.setVisibility(View.VISIBLE);
			rightTitleView.setOnClickListener(this);
		}else{
			rightTitleView.setVisibility(View.GONE);
		}

		TextView titleTv = ((TextView)findViewById(R.id.cockpit_topbar_tv_center));
		// A missing title falls back to the default dashboard title; an empty title is shown as
		// empty.
		if (title != null) {
			titleTv.setText(title);
		} else {
			titleTv.setText(getString(R.string.cockpit_title));
		}
		// showFullScreen decides only whether the button that opens the full-screen page is
		// visible.
		if (showFullScreen) {
			shareView.setVisibility(View.VISIBLE);
		}else {
			shareView.setVisibility(View.GONE);
		}

		webView = (WebView) findViewById(R.id.cockpit_main_id_webview);
		WebSettings websetting = webView.getSettings();
		websetting.setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT >= 16){
			websetting.setAllowUniversalAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		websetting.setAllowFileAccess(false); // 不允许读取本地文件
		websetting.setDomStorageEnabled(true);

		// 支持缩放的操作。
		websetting.setSupportZoom(true);
		websetting.setUseWideViewPort(true);

		// user-agent增加参数：WqPhoneModel，WqSdkVersion，WqAppVersion
		String ua = websetting.getUserAgentString();
		StringBuffer sb = new StringBuffer();

		// Each marker is appended only when the agent lacks it, so no marker appears twice. Spaces
		// are stripped from the model, so manufacturer X with model "A B" gives "
		// WqPhoneModel/X#AB".
		if (!ua.contains("WqPhoneModel")) {
			sb.append(" WqPhoneModel/" + Build.MANUFACTURER + "#"
					+ GlobalSettings.getInstance().getModel().replaceAll(" ", ""));
		}

		if (!ua.contains("WqSdkVersion")) {
			sb.append(" WqSdkVersion/"
					+ GlobalSettings.getInstance().getOsVersion());
		}

		if (!ua.contains("WqAppVersion")) {
			sb.append(" WqAppVersion/"
					+ GlobalSettings.getInstance().getSoftVersion());
		}

		// The agent string is replaced only when at least one marker was added.
		if (sb.length() > 0) {
			websetting.setUserAgentString(ua + sb.toString());
		}

		websetting.setBuiltInZoomControls(true);
		websetting.setDefaultTextEncodingName("utf-8");
		// Downloads are passed to whatever app handles ACTION_VIEW for the URL instead of being
		// fetched here.
		webView.setDownloadListener(new CockpitDownloadListener());
		webView.setWebChromeClient(new CockpitProgressClient(this));
		webView.setWebViewClient(new CockpitMainWebViewClient(this));
		if (!openUrl.contains("?")) {
			openUrl += "?time=" + System.currentTimeMillis();
		} else {
			openUrl += "&time=" + System.currentTimeMillis();
		}

		// The login token is sent as the auth-code request header. syncCookies separately writes
		// the x-token cookie from another stored token.
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("auth-code", LoginConfig.getInstance().getToken(this));
		String url = LoginUtils.absoluteUrl(openUrl);
		// 设置cookie

		syncCookies(url);
		// This load runs after syncCookies has set cookies for this exact URL, so the first
		// request carries them along with the header.
		webView.loadUrl(url, extra);//加载url

	}

	private class CockpitDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
		    startActivity(intent);  
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Frees the last captured share bitmap, if any, before the activity is torn down.
			if (shareBitmap != null) {
				shareBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * The share popup is built and sized once, then reused on later calls.
	 */
	private void showPopup(View v) {
		if (popupMenu == null) {
			popupMenu = new SharePopupWindow(this);
			popupMenu.updateSize();
		}
		popupMenu.show(v,100);
	}

	/**
	 * Encodes the bitmap as lossless PNG (the quality value is ignored for PNG), recycles the
	 * source when isRecycl is true, and returns the encoded bytes.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean isRecycl) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (isRecycl&&bitmap != null) {
			bitmap.recycle();
		}
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	private void goBackOrExit(){
		// With controlBack set, the back button and back key first step back through WebView
		// history and leave only when none is left. Without it, they leave at once.
		if (controlBack) {
			if (webView.canGoBack()) {
				webView.goBack();
			}else{
				back();
			}
		}else{
			back();
		}
	}
	public void shareImage(int type) {
		// If WeChat is not installed, only an error toast is shown and nothing is captured.
		if (!wxApi.isWXAppInstalled()) {
			CustomToast.showToast(this, getString(R.string.share_error), Toast.LENGTH_SHORT);
		}else{
			shareBitmap = captureWebView(webView);
			if (shareBitmap != null) {
				WXImageObject imgObj = new WXImageObject(shareBitmap);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				// The thumbnail is 100 px wide, with its height scaled to the screen's aspect
				// ratio: a 1080x1920 screen gives 100x177 through integer division. The scaled
				// copy is recycled after encoding, while shareBitmap itself is kept.
				msg.thumbData = bitmapToBytes(
						Bitmap.createScaledBitmap(shareBitmap, 100, (100 * GlobalSettings.screenHeight / GlobalSettings.screenWidth),
								true), true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// A prefix plus the current millis tags the request. req.scene takes the caller's
				// type, which picks the WeChat share target.
				req.transaction = "img" + System.currentTimeMillis();
				req.message = msg;
				req.scene = type;
				wxApi.sendReq(req);
			}else{
				CustomToast.showToast(this, getString(R.string.share_error_2), Toast.LENGTH_SHORT);
			}
		}
	}

	public void syncCookies(String url) {
		// 准备cookie : cookie可以携带一个Session的Cookie，也可以不携带
		CookieSyncManager.createInstance(webView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		ArrayList<String> listCookies = new ArrayList<String>();
		// Each semicolon-separated entry of appHost becomes a cookie with Path=/ on this URL.
		StringUtils.split(GlobalSettings.getInstance().appHost, ';', listCookies);

		boolean hasZkToken = false;
		FileLog.writeErrorLog("token cockpit url:"+url);
		String zktoken = LoginConfig.getInstance().getZkToken(this);
		for (int i = 0; i < listCookies.size(); i++) {
			String cookie = listCookies.get(i);

			// 检查token
			if (cookie.startsWith("x-token=")) {
				if (!StringUtils.isEmpty(zktoken)) {
					hasZkToken = true;
					cookie = String.format("x-token=%s", zktoken);
					FileLog.writeErrorLog("token cockpit after");
				} else {
					hasZkToken = true;
					FileLog.writeErrorLog("token cockpit noreplace");
				}
			}
			cookie += ";Path=/";
			cookieManager.setCookie(url, cookie);
		}

		// When appHost has no x-token entry, one is added from the stored token.
		if (!hasZkToken) {
			cookieManager.setCookie(url,
					String.format("x-token=%s", zktoken) + ";Path=/");
			FileLog.writeErrorLog("token cockpit add");
		}
		// Asks the cookie sync manager to push the cookies just set into storage.
		CookieSyncManager.getInstance().sync();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 hands a picked file to the pending callback. A cancelled or data-less
		// result passes null, and the callback is cleared after this one use.
		if (requestCode == 1) {
			if (null != filePathCallback) {
				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			} 
		}
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cockpit_topbar_img_left:
			goBackOrExit();
			break;
		case R.id.cockpit_topbar_tv_right:
			// Opens another instance of this activity with the language-formatted right URL and
			// the right title. righttitle is not passed on, so the new screen shows no right link
			// of its own.
			Intent rightIntent = new Intent(this, CockpitMainActivity.class);
			rightIntent.putExtra("openurl", Util.addLanguageFormatForUrl(rightOpenUrl));
			rightIntent.putExtra("title", rightTitle);
			startActivity(rightIntent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.cockpit_topbar_img_right:
			Intent intent = new Intent(this, CockpitFullDetailActivity.class);
			// openUrl already carries the time parameter, so the & branch is always taken:
			// "a?time=5" becomes "a?time=5&fullscreen=true".
			String fullUrl = openUrl;
			if (fullUrl.contains("?")) {
				fullUrl += "&";
			}else{
				fullUrl += "?";
			}
			fullUrl += "fullscreen=true";
			intent.putExtra("openurl", fullUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		goBackOrExit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cockpit_layout_main);
		initViews();
		// The WeChat API is created after initViews, and shareImage needs it to be non-null.
		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.key_weixin)  ,true);
		wxApi.registerApp(getString(R.string.key_weixin));
	}


}
