/*
 * Lists the device's installed entries returned by LoginUtils.getSecurityApps and opens a
 * per-entry guide page for the chosen one. initViews fills appInfoMap once and picks one of two
 * modes. If the map is null or empty, it loads a fixed guide page in the embedded WebView.
 * Otherwise it reveals the list row whose key matches each map entry. Each public handler takes a
 * View and passes a fixed key to openAppGuide, which reads the same map, so initViews must run
 * before any handler fires.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.MenuEntry;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.cordova.util.Util;

public class LoginSoftforbitActivity extends WqBaseActivity {
	
	/**
	 * Keyed by the same strings the click handlers pass and initViews compares. Null or empty
	 * selects the WebView mode. openAppGuide reads titles and iconUrl from it.
	 */
	private HashMap<String,MenuEntry> appInfoMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_safesoftlist);
		initViews();
	}
	
	/**
	 * Public, void and taking a View, which is the signature Android requires for handlers named
	 * in a layout's onClick attribute. The key here must match both a key in appInfoMap and the
	 * key tested in initViews, or the row never shows.
	 */
	public void xiaomiguide(View view) {
		openAppGuide("xiaomi");
	}
	
	public void lbeguide(View view) {
		openAppGuide("lbe");
	}
	
	public void tencentguide(View view) {
		openAppGuide("tencent");
	}
	
	public void kingsoftguide(View view) {
		openAppGuide("kingsoft");
	}
	
	public void baiduguide(View view) {
		openAppGuide("baidu");
	}
	
	public void qihuguide(View view) {
		openAppGuide("qihu");
	}
	
	public void qihuantivirusguide(View view) {
		openAppGuide("qihu_antivirus");
	}
	public void qihupowerctlguide(View view) {
		openAppGuide("qihu_powerctl");
	}
	
	public void huaweiguide(View view) {
		openAppGuide("huawei");
	}
	
	public void liebaoguide(View view){
		openAppGuide("liebao");
	}
	public void meizubutlerguide(View view){
		openAppGuide("meizu_butler");
	}
	

	

	/**
	 * Looks up every view first, then chooses a mode from the map. Each row is a layout, icon and
	 * label triple. Only rows whose key is present get set VISIBLE here; the rest keep whatever
	 * visibility the layout gives them.
	 */
	private void initViews() {	
		RelativeLayout headerLeftLayout = (RelativeLayout)findViewById(R.id.cuslogin_header_left);
		// The back listener receives this activity so it can act on it.
		headerLeftLayout.setOnClickListener(new SoftforbitBackClickListener(this));
		TextView headerTitle=(TextView)findViewById(R.id.cuslogin_header_title);
		ImageView header_image2=(ImageView)findViewById(R.id.cuslogin_header_image2);
		header_image2.setVisibility(View.GONE);
		
		RelativeLayout lbeguide_relay=(RelativeLayout)findViewById(R.id.id_relay_lbeguide);
		ImageView lbeguide_img=(ImageView)findViewById(R.id.id_img_lbe);
		TextView lbeguide_tv=(TextView)findViewById(R.id.id_tv_lbe);
		
		RelativeLayout tencentguide_relay=(RelativeLayout)findViewById(R.id.id_relay_tencentguide);
		ImageView tencentguide_img=(ImageView)findViewById(R.id.id_img_tencent);
		TextView tencentguide_tv=(TextView)findViewById(R.id.id_tv_tencent);
		
		RelativeLayout kingsoftguide_relay=(RelativeLayout)findViewById(R.id.id_relay_kingsoftguide);
		ImageView kingsoftguide_img=(ImageView)findViewById(R.id.id_img_kingsoft);
		TextView kingsoftguide_tv=(TextView)findViewById(R.id.id_tv_kingsoft);
		
		RelativeLayout baiduguide_relay=(RelativeLayout)findViewById(R.id.id_relay_baiduguide);
		ImageView baiduguide_img=(ImageView)findViewById(R.id.id_img_baidu);
		TextView baiduguide_tv=(TextView)findViewById(R.id.id_tv_baidu);
		
		RelativeLayout qihuguide_relay=(RelativeLayout)findViewById(R.id.id_relay_qihuguide);
		ImageView qihuguide_img=(ImageView)findViewById(R.id.id_img_qihu);
		TextView qihuguide_tv=(TextView)findViewById(R.id.id_tv_qihu);
		
		RelativeLayout qihuantivirusguide_relay=(RelativeLayout)findViewById(R.id.id_relay_qihuantivirusguide);
		ImageView qihuantivirusguide_img=(ImageView)findViewById(R.id.id_img_qihuantivirus);
		TextView qihuantivirusguide_tv=(TextView)findViewById(R.id.id_tv_qihuantivirus);
		
		RelativeLayout qihupowerctlguide_relay=(RelativeLayout)findViewById(R.id.id_relay_qihupowerctlguide);
		ImageView qihupowerctlguide_img=(ImageView)findViewById(R.id.id_img_qihupowerctl);
		TextView qihupowerctlguide_tv=(TextView)findViewById(R.id.id_tv_qihupowerctl);
		
		RelativeLayout xiaomiguide_relay=(RelativeLayout)findViewById(R.id.id_relay_xiaomiguide);
		ImageView xiaomiguide_img=(ImageView)findViewById(R.id.id_img_xiaomi);
		TextView xiaomiguide_tv=(TextView)findViewById(R.id.id_tv_xiaomi);
		
		RelativeLayout huaweiguide_relay=(RelativeLayout)findViewById(R.id.id_relay_huaweiguide);
		ImageView huaweiguide_img=(ImageView)findViewById(R.id.id_img_huawei);
		TextView huaweiguide_tv=(TextView)findViewById(R.id.id_tv_huawei);
		
		RelativeLayout liebaoguide_relay=(RelativeLayout)findViewById(R.id.id_relay_liebaoguide);
		ImageView liebaoguide_img=(ImageView)findViewById(R.id.id_img_liebao);
		TextView liebaoguide_tv=(TextView)findViewById(R.id.id_tv_liebao);
		
		RelativeLayout meizubutlerguide_relay=(RelativeLayout)findViewById(R.id.id_relay_meizubutlerguide);
		ImageView meizubutlerguide_img=(ImageView)findViewById(R.id.id_img_meizubutler);
		TextView meizubutlerguide_tv=(TextView)findViewById(R.id.id_tv_meizubutler);
		
		TextView tv_forbithint=(TextView)findViewById(R.id.id_tv_forbithint);
		
		TextView tv_forbit_handle=(TextView)findViewById(R.id.id_tv_forbit_handle);
		// The format string has two placeholders, both filled with the app name.
		tv_forbit_handle.setText(String.format(getString(R.string.cuslogin_softforbit_handle),getString(R.string.app_name),getString(R.string.app_name)));
		ScrollView scrollViewSoftlist = (ScrollView)findViewById(R.id.id_scrollview_softlist);
		WebView webView = (WebView) this.findViewById(R.id.id_webview_giude);
        
		// Everything after this depends on whether this lookup finds any entries.
		appInfoMap = LoginUtils.getSecurityApps(this);
		// Fallback mode: a different title and hint, the list hidden and the WebView shown. A
		// progress dialog with an empty message is shown while the page loads.
		if(appInfoMap == null||appInfoMap.isEmpty()){
			headerTitle.setText(getString(R.string.set_step));
			tv_forbithint.setText(String.format(getString(R.string.cuslogin_softforbit_notscope_hint),getString(R.string.app_name)));
			scrollViewSoftlist.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			showProgressDialog("");
			WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // These two file-URL setters exist only from API 16, so older devices skip them.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            	webSettings.setAllowUniversalAccessFromFileURLs(false);
            	webSettings.setAllowFileAccessFromFileURLs(false);
	        }
	        // setMixedContentMode exists only from API 21.
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	        }
            webSettings.setAllowFileAccess(false); //设置不可以访问文件
            webSettings.setDomStorageEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(true);
			
			// Used for pages that do not declare their own encoding.
			webSettings.setDefaultTextEncodingName("utf-8");
            // Both clients receive this activity so they can reach back into it.
            webView.setWebChromeClient(new SoftforbitChromeClient(this));
            webView.setWebViewClient(new SoftforbitWebViewClient(this));
            // The device series number is appended to the query. The return below skips all list
            // setup.
            webView.loadUrl("http://safe.fieldapp.example/?s=qihu&v=&c=gaeaclient-android-" + GlobalSettings.getInstance().getSeriesNumber());
			return;
		}
		// List mode: the list title and a hint with two app-name placeholders, the list shown and
		// the WebView hidden.
		headerTitle.setText(getString(R.string.soft_list));
		tv_forbithint.setText(String.format(getString(R.string.cuslogin_softforbit_hint),getString(R.string.app_name),getString(R.string.app_name)));
		scrollViewSoftlist.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		
	    // A HashMap holds each key at most once, so each row is filled at most once. Keys matching
	    // no branch are ignored silently.
	    Set<Entry<String, MenuEntry>> entrys = appInfoMap.entrySet();
        for (Iterator<Entry<String, MenuEntry>> ite = entrys.iterator(); ite.hasNext();) {
            Entry<String, MenuEntry> entry = ite.next();
            String key = entry.getKey();
            MenuEntry productInfo = entry.getValue();
            // Every branch does the same three steps: copy the entry's icon, copy its title, then
            // make its row visible.
            if ("xiaomi".equals(key)) {
            	xiaomiguide_img.setImageDrawable(productInfo.icon);
            	xiaomiguide_tv.setText(productInfo.title);
            	xiaomiguide_relay.setVisibility(View.VISIBLE);
            } else if ("lbe".equals(key)) {
            	lbeguide_img.setImageDrawable(productInfo.icon);
            	lbeguide_tv.setText(productInfo.title);
            	lbeguide_relay.setVisibility(View.VISIBLE);
            }else if ("tencent".equals(key)) {
            	tencentguide_img.setImageDrawable(productInfo.icon);
            	tencentguide_tv.setText(productInfo.title);
            	tencentguide_relay.setVisibility(View.VISIBLE);
            }else if ("kingsoft".equals(key)) {
            	kingsoftguide_img.setImageDrawable(productInfo.icon);
            	kingsoftguide_tv.setText(productInfo.title);
            	kingsoftguide_relay.setVisibility(View.VISIBLE);
            }else if ("baidu".equals(key)) {
            	baiduguide_img.setImageDrawable(productInfo.icon);
            	baiduguide_tv.setText(productInfo.title);
            	baiduguide_relay.setVisibility(View.VISIBLE);
            }else if ("qihu".equals(key)) {
            	qihuguide_img.setImageDrawable(productInfo.icon);
            	qihuguide_tv.setText(productInfo.title);
            	qihuguide_relay.setVisibility(View.VISIBLE);
            }else if ("qihu_antivirus".equals(key)) {
            	qihuantivirusguide_img.setImageDrawable(productInfo.icon);
            	qihuantivirusguide_tv.setText(productInfo.title);
            	qihuantivirusguide_relay.setVisibility(View.VISIBLE);
            }else if ("qihu_powerctl".equals(key)) {
            	qihupowerctlguide_img.setImageDrawable(productInfo.icon);
            	qihupowerctlguide_tv.setText(productInfo.title);
            	qihupowerctlguide_relay.setVisibility(View.VISIBLE);
            }else if ("huawei".equals(key)) {
            	huaweiguide_img.setImageDrawable(productInfo.icon);
            	huaweiguide_tv.setText(productInfo.title);
            	huaweiguide_relay.setVisibility(View.VISIBLE);
            }else if("liebao".equals(key)){
            	liebaoguide_img.setImageDrawable(productInfo.icon);
            	liebaoguide_tv.setText(productInfo.title);
            	liebaoguide_relay.setVisibility(View.VISIBLE);
            }else if ("meizu_butler".equals(key)){
            	meizubutlerguide_img.setImageDrawable(productInfo.icon);
            	meizubutlerguide_tv.setText(productInfo.title);
            	meizubutlerguide_relay.setVisibility(View.VISIBLE);
            }
            
        }
	}
	
 
	
	/**
	 * Resolves the guide URL for a key and opens it in CockpitMainActivity, using the map entry's
	 * title as the screen title. The URL is passed through Util.addLanguageFormatForUrl before
	 * being put in the "openurl" extra.
	 */
	private void openAppGuide(String key){
		MenuEntry productInfo = appInfoMap.get(key);
		String url = "";
		if("meizu_butler".equals(key))//魅族、猎豹使用定制地址
			url = "http://mobile.fieldapp.example/p/faq/990.html";
		else if("liebao".equals(key)){
			url = "http://mobile.fieldapp.example/p-faq-840.html";
		}else
			url = "http://safe.fieldapp.example/?s="+key+"&v="+productInfo.iconUrl+"&c=gaeaclient-android-" + GlobalSettings.getInstance().getSeriesNumber();
		Intent i = new Intent(this, CockpitMainActivity.class);	
		i.putExtra("openurl", Util.addLanguageFormatForUrl(url));
		i.putExtra("title", productInfo.title);
		// If CockpitMainActivity is already in the task, the activities above it are cleared and
		// it is reused instead of another copy being stacked.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
		// Must follow startActivity directly for the slide transition to apply.
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	
}
