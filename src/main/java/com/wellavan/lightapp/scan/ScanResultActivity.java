/*
 * Shows the result of one scan-code query. onCreate reads from the intent either a saved record id
 * or the query inputs (customer, code, location, visit), then creates the handler and views before
 * requestData starts a ScanQueryThread that reports to a ScanResultHandler bound to this activity.
 * showResult does one of two things: it loads the server's content URL in a WebView, with the
 * login token in a header, in the user agent and in an x-token cookie; or it builds label, image
 * and picture-grid rows into dataLayout from the response groups. The remark button opens
 * ScanRemarkActivity with this screen's state and takes back the submitted status and pictures;
 * leaving during a senior visit posts a module event.
 */
package com.wellavan.lightapp.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.scan.model.ScanGroup;
import com.wellavan.lightapp.scan.query.ScanQueryThread;
import com.wellavan.lightapp.scan.request.ScanDetailResponse;
import com.wellavan.lightapp.scan.request.SearchDataRequest;
import com.wellavan.lightapp.view.BaseImageView;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.model.FormField;
import com.wellavan.compons.location.LocationUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 扫码结果
 * 
 */
public class ScanResultActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * Set from the hide_query entry of the scancode_search config. When true, showResult skips the
	 * code and query-time rows.
	 */
	private boolean hideQuery = false;
	private TextView titleView;
	TextView rightView;

	LinearLayout dataLayout;
	NoNetView noNetView;
	WebView webView;
	
	private String customerId;
	private String customerCode;
	private String customerName;
	private String customerLocation;
	private String scanCode;
	/**
	 * The location captured on the search screen. It stays null when that screen did not require a
	 * location, and then no param.li.* fields are sent.
	 */
	private LocationInfo location;
	private Handler handler;
	/**
	 * When non-empty, requestData fetches this saved record instead of running a new query from
	 * the scan inputs.
	 */
	String recordId;

	private boolean seniorVisit; 
	private String visitId;
	
	/**
	 * These three values are filled from ScanRemarkActivity's result and passed back to it on the
	 * next open, so a remark that was already submitted is shown as such.
	 */
	private boolean submitted = false;
	private String fleeingStatus;
	private String pictures;
	
	/**
	 * Package-visible photo and upload options, passed unchanged to ScanRemarkActivity.
	 */
	String choosesFromAlbum;
	String photoMaxLimit;
	String photoWidth;
	String uploadDir;
	String keyId;
	
	
	private void initHandler() {
		// Must run before requestData, which hands this handler to the query thread.
		handler = new ScanResultHandler(this);
	}
	
	/**
	 * Builds the result screen from a ScanDetailResponse. The subject replaces the title only when
	 * it is non-empty. Unless hideQuery is set, two rows come first: the scan code and the query
	 * time, each labelled by getCode and valued by getAttributes, and each followed by a divider.
	 * If contentUrl is set, only the web page is loaded; otherwise each group adds an optional
	 * grey header and one view per field. Field type "1" adds a text row, "2" a BaseImageView and
	 * "4" a picture grid; any other type adds nothing.
	 */
	@SuppressLint("NewApi")
	void showResult(ScanDetailResponse response) {
		noNetView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(response.subject)) {
			titleView.setText(response.subject);
		}
		
		// One full-width params object, 0.5dp tall, is reused for every divider line added here.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dipToPxFloat(mContext,0.5f));
		
		if (!hideQuery) {
			LabelView_vertical codeView = new LabelView_vertical(this);
			codeView.setLabel(response.scanCode.getCode());
			codeView.setValue(response.scanCode.getAttributes());
			codeView.setBottomLineStatus(false);
			dataLayout.addView(codeView);
			View dividerLine = new View(mContext);
			dividerLine.setBackgroundColor(getResources().getColor(R.color.system_content_line));
			dataLayout.addView(dividerLine,layoutParams);
			
			LabelView_vertical nameView = new LabelView_vertical(this);
			nameView.setLabel(response.queryTime.getCode());
			nameView.setValue(response.queryTime.getAttributes());
			nameView.setBottomLineStatus(false);
			dataLayout.addView(nameView);
			View dividerLine1 = new View(mContext);
			dividerLine1.setBackgroundColor(getResources().getColor(R.color.system_content_line));
			dataLayout.addView(dividerLine1,layoutParams);
		}
		
		if (!TextUtils.isEmpty(response.contentUrl)) {
			loadWebPage(response.contentUrl);
		} else {
			// The groups are rendered only when there is no content URL; with a URL they are
			// ignored.
			for (int i = 0; i < response.groups.size(); i++) {
				ScanGroup group = response.groups.get(i);
				if (!TextUtils.isEmpty(group.groupName)) {
					TextView txv = new TextView(ScanResultActivity.this);  
					txv.setBackgroundColor(Color.parseColor("#e8e9eb"));
					txv.setTextSize(13);
					txv.setTextColor(Color.parseColor("#333333"));
					txv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtils.dipToPx(this, 36)));
					txv.setGravity(Gravity.CENTER_VERTICAL);
					txv.setPadding(StringUtils.dipToPx(this, 12), 0, 0, 0);
					txv.setText(group.groupName);
					dataLayout.addView(txv);  
				}
				for (int j = 0; j < group.groupValue.size(); j++) {
					FormField field = group.groupValue.get(j);
					if ("1".equals(field.type)) {
						LabelView_vertical tv = new LabelView_vertical(this);
						tv.setLabel(field.label);
						tv.setValue(field.value);
						// A field with an empty label hides its title, so only the value shows.
						if (TextUtils.isEmpty(field.label)) {
							tv.setTitleVisible(false);
						}
						dataLayout.addView(tv);
					} else if ("2".equals(field.type)) {
						BaseImageView tv = new BaseImageView(this);
						tv.setLabel(field.label);
						tv.setValue(field.value);
						if (TextUtils.isEmpty(field.label)) {
							tv.setTitleVisible(false);
						}
						dataLayout.addView(tv);
					} else if ("4".equals(field.type)) {
						ImagePreview_Vertical tv = new ImagePreview_Vertical(this,null);
						tv.setBackgroundColor(Color.WHITE);
						tv.setLabel(field.label);
						tv.setType(1);
						// A picture field with an empty value adds no view at all, not even its
						// label.
						if (!TextUtils.isEmpty(field.value)) {
							ArrayList<ImageInfo> list = new ArrayList<>();
							ArrayList<String> links = new ArrayList<>();
							// The value is a comma-separated list of image paths. Each path is
							// resolved to a full URL, and its thumbnail URL gets _small inserted
							// before the last dot, so .../p/a.jpg has the thumbnail
							// .../p/a_small.jpg; a URL with no dot uses the same string for both.
							StringUtils.splitToList(field.value, ',', links);
							for (int l = 0; l < links.size(); l++) {
								ImageInfo it = new ImageInfo();
								String url = links.get(l);
								it.url = LoginConfig.getInstance().resolveUrl(this, url);
								int indexPoint = it.url.lastIndexOf('.');
								StringBuffer sb = new StringBuffer(it.url);
								if (indexPoint >= 0) {
									sb.insert(indexPoint, "_small");
								}
								it.smallUrl = sb.toString();
								list.add(it);
							}
							tv.setImages(list);
							dataLayout.addView(tv);
						}
					}
				}
				// After each group, if the last child added is a CMCustomView, its own bottom line
				// is turned off and a separate divider is appended instead; a group whose last
				// child is some other view gets no divider.
				if(dataLayout.getChildCount()>0 && dataLayout.getChildAt(dataLayout.getChildCount()-1)  instanceof CMCustomView){
					CMCustomView tempview = (CMCustomView) dataLayout.getChildAt(dataLayout.getChildCount()-1);
					tempview.setBottomLineStatus(false);
					View dividerLine2 = new View(mContext);
					dividerLine2.setBackgroundColor(getResources().getColor(R.color.system_content_line));
					dataLayout.addView(dividerLine2,layoutParams);
				}
			}
		}
		
		dataLayout.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		ImageView leftView = (ImageView)findViewById(R.id.visit_topbar_img_left);
		leftView.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.visit_topbar_tv_center);
		titleView.setText(R.string.scan_str_queryresult);
		
		rightView = (TextView)findViewById(R.id.visit_topbar_tv_right);
		rightView.setText(R.string.kaoqin_comment);
		rightView.setTextColor(Color.parseColor("#333333"));
		rightView.setOnClickListener(this);
		// The remark button starts hidden and is not shown again anywhere in this class.
		rightView.setVisibility(View.GONE);
		
		dataLayout = (LinearLayout)findViewById(R.id.id_scan_hasdata);
		noNetView = (NoNetView)findViewById(R.id.id_scan_nnv_view);
		// The no-net view's reload button is routed to this activity's onClick, which repeats the
		// query.
		noNetView.reloadButton.setOnClickListener(this);
		webView = (WebView)findViewById(R.id.id_scan_webview);
	}
	
	/**
	 * Configures the WebView and loads url. The app version and login token are appended to the
	 * user agent only once, detected by the WqAppVersion marker, so repeated loads do not stack
	 * them. JavaScript, DOM storage, file access and wide viewport are enabled, and zoom is turned
	 * off.
	 */
	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void loadWebPage(String url) {
		WebSettings webSettings = webView.getSettings();
		String ua =  webSettings.getUserAgentString();
		if (!ua.contains("WqAppVersion")) {
			StringBuilder userAgent = new StringBuilder(ua);
			userAgent.append(" WqAppVersion/");
			userAgent.append(GlobalSettings.getInstance().getSoftVersion());
			userAgent.append(" WqAc/");
			userAgent.append(LoginConfig.getInstance().getToken(this));
			webSettings.setUserAgentString(userAgent.toString());
		}
		
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 16)
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		if (Build.VERSION.SDK_INT >= 21)
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		// Remote debugging of web content is turned on only for debuggable builds on API 19 and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && LoginUtils.isDebuggable(getApplicationContext())) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		
		// 建立鉴权头信息
		HashMap<String,String> headers = new HashMap<>();
		String zkToken = LoginConfig.getInstance().getToken(this);
		headers.put("auth-code", zkToken);
		
		// A timestamp parameter gives every load a distinct URL: "a/b" becomes "a/b?time=<ms>",
		// and "a/b?x=1" becomes "a/b?x=1&time=<ms>".
		if (!url.contains("?")) {
			url = url + "?time=" + System.currentTimeMillis();
		} else {
			url = url + "&time=" + System.currentTimeMillis();
		}
		url = LoginUtils.absoluteUrl(url);
		
		// Cookies are set for the final absolute URL before loadUrl, so the first request already
		// carries them.
		syncCookies(url);
		
		webView.loadUrl(url,headers);
		webView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows a progress dialog and starts a ScanQueryThread that reports to handler. A non-empty
	 * recordId fetches that saved record by condition.id. Otherwise a new query is sent with the
	 * scan code, the customer when present, the search-time location fields when present, and the
	 * visit id for a senior visit. The boolean passed to SearchDataRequest is true only for the
	 * saved-record lookup.
	 */
	private void requestData() {
		String token = LoginConfig.getInstance().getToken(mContext); 
		HashMap<String, String> extra = new HashMap<String, String>();
		
		showProgressDialog("");
		
		if (!TextUtils.isEmpty(this.recordId)) {
			extra.put("condition.id", this.recordId);
			
			SearchDataRequest request = new SearchDataRequest(token, extra,true);
			ScanQueryThread thread = new ScanQueryThread(handler, request);
			thread.start();
		} else {
			if (!TextUtils.isEmpty(this.customerId)) {
				extra.put("param.customer", this.customerId);
			}
			extra.put("param.scancode", this.scanCode);
			if (this.location != null) {
				extra.put("param.li.province", this.location.province);
				extra.put("param.li.city", this.location.city);
				extra.put("param.li.area", this.location.district);
				extra.put("param.li.street",this.location.street);
				extra.put("param.li.cityCode", this.location.cityCode);
				extra.put("param.li.poi", this.location.getAddress());
				extra.put("param.li.locateLie", LocationUtils.getMockLocationState(this));
				// Sent as "lat,lon", for example 31.2,121.5; the locateLie entry carries the
				// mock-location state read at request time, not at search time.
				extra.put("param.li.latlon", this.location.getLatitude()+","+this.location.getLongitude());
				extra.put("param.li.addr", this.location.getAddress());
				extra.put("param.li.latlonType", ""+this.location.getLocType());
			}

			if (this.seniorVisit) {
				extra.put("param.visitImplementId", this.visitId);
			}
			
			SearchDataRequest request = new SearchDataRequest(token, extra,false);
			ScanQueryThread thread = new ScanQueryThread(handler, request);
			thread.start();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.scan_layout_result);
		this.recordId = getIntent().getStringExtra("recordid");
		
		this.customerId = getIntent().getStringExtra("querycmid");
		this.customerCode = getIntent().getStringExtra("querycmcode");
		this.customerName = getIntent().getStringExtra("querycmname");
		this.customerLocation = getIntent().getStringExtra("querycmlocation");
		this.scanCode = getIntent().getStringExtra("querycode");
		if (getIntent().getSerializableExtra("queryloc")!=null) {
			this.location = (LocationInfo)getIntent().getSerializableExtra("queryloc");
		}
		
		// The same scancode_search config map is read by the search screen; if the map is missing,
		// hideQuery stays false.
		HashMap<String, String> paramsScan = (HashMap) LoginConfig.getInstance().getParams(this).get("scancode_search");
		if (paramsScan!=null) {
			// scancode_search
			String strValue = paramsScan.get("hide_query");
			this.hideQuery = "true".equals(strValue);
		}	
		
		this.seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		this.visitId = getIntent().getStringExtra("visitid");
		
		initHandler();
		initViews();
		requestData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			exitPage();
			break;
		// Passes the customer, the key id, the photo options and the current remark state. Request
		// code 111 is matched in onActivityResult.
		case R.id.visit_topbar_tv_right:
			Intent intent = new Intent(this, ScanRemarkActivity.class);
			intent.putExtra("querycmid", this.customerId);
			intent.putExtra("querycmcode", this.customerCode);
			intent.putExtra("querycmname", this.customerName);
			intent.putExtra("querycmlocation", this.customerLocation);
			
			intent.putExtra("keyid", this.keyId);
			intent.putExtra("haveSubmited", this.submitted);
			intent.putExtra("fleeingStatus", this.fleeingStatus);
			intent.putExtra("pictures", this.pictures);
			intent.putExtra("isChoosesFromAlbum", this.choosesFromAlbum);
			intent.putExtra("photoNumberMaxLimit", this.photoMaxLimit);
			intent.putExtra("photoWidth", this.photoWidth);
			intent.putExtra("uploadDir", this.uploadDir);
			
			startActivityForResult(intent, 111);
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			// The error and web views are hidden and the list area shown before the same query is
			// repeated.
			noNetView.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
			requestData();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 111 is used. It marks the remark as submitted and
		// keeps the returned status and pictures for the next time the remark screen opens.
		if (requestCode==111) {
			if (resultCode==Activity.RESULT_OK) {
				this.submitted = true;
				this.fleeingStatus = data.getStringExtra("fleeingStatus");
				this.pictures = data.getStringExtra("pictures");
			}
		}
	}
	
	@Override
	public void onBackPressed() {
	    // The default back handling runs first, and exitPage still posts the senior-visit event
	    // and calls back() afterwards.
	    super.onBackPressed();
	    exitPage();
	}
	private void exitPage() {
		// The SMCX module event is posted only during a senior visit, before the screen is left.
		if (this.seniorVisit) {
			EventCenter.getInstance().postModule(ModuleType.Module.SMCX);
		}
		back();
	}
	
	/**
	 * Splits GlobalSettings.appHost on ';' and sets each entry as a cookie for url with Path=/. An
	 * x-token entry is swapped for the current token when that token is non-empty; for example,
	 * "a=1;x-token=old" with token T sets a=1 and x-token=T. If no x-token entry exists at all,
	 * one is added with the current token. sync() then flushes the cookies through
	 * CookieSyncManager.
	 */
	public void syncCookies(String url) {
		CookieSyncManager syncManager = CookieSyncManager.createInstance(webView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);

	    ArrayList<String> cookies = new ArrayList<String>();
	    StringUtils.splitToList(GlobalSettings.getInstance().appHost, ';', cookies);
	    FileLog.writeErrorLog("token scan url:" + url);
	    boolean isNoReplace = true;
	    boolean isFound = false;
	    String token = LoginConfig.getInstance().getZkToken(this);
	    for (int i=0;i<cookies.size(); i++) {
	    	String strCookie = cookies.get(i);
	    	if (strCookie.startsWith("x-token=")) {
	    		isFound = true;
	    		if (!StringUtils.isEmpty(token)) {
	    			isNoReplace = false;
	    			strCookie = String.format("x-token=%s", token);
	    	    	FileLog.writeErrorLog("token scan after");
	    		} else {
	    			FileLog.writeErrorLog("token scan noreplace");
	    		}
	    	}
	        cookieManager.setCookie(url, strCookie + ";Path=/");
	    }
	    if (isNoReplace && !isFound) {
    		cookieManager.setCookie(url, String.format("x-token=%s", token) + ";Path=/");
    		FileLog.writeErrorLog("token scan add");
    	}
	    syncManager.sync();
	}

}
