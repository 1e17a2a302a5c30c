/*
 * Cordova plugin that answers device-information queries from a web page. execute parses the first
 * argument as JSON, reads its operation, and runs each block whose name matches it or "AllInfo".
 * Each block reads one system value into an instance field. For a single named operation, the
 * block sends that value at once as a one-key JSON object. For AllInfo every block fills its
 * field, and the final block sends them all in one object. Single boolean answers are the strings
 * "1" (true) and "2" (false), while AllInfo puts real JSON booleans.
 */
package com.wellavan.h5.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.LocationUtils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class WqDevice extends CordovaPlugin {
	private CallbackContext callbackContext;
	private Application application;
	private Activity activity;
    private TelephonyManager telephonyManager;
    /**
     * Each field holds the last value read and persists between calls on the same plugin instance;
     * AllInfo reads these fields after the blocks above have refreshed them.
     */
    private String esn = "";
    private String imsi = "";
    private String mac = "";
    private String model = "";
    private String vendor = "";
    private String platformType = "Android";
    private String osVersion = "";
    private boolean sdCardStatus = false;//外置卡是否插入
    private String sdCardPath = "";
    private String netOperator = "";
    private boolean wifiStatus = false;
    private boolean gpsStatus = false;
    private boolean netStatus = false;
    private String wifiSsid = "";
    private int screenWidth = 0;
    private int screenHeight = 0;
    private boolean jailBreakStatus = false;
    private boolean mockStatus = false;
    /**
     * Available memory in kilobytes, set by the Memory block.
     */
    private long memory = 0;
    
    
	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		application = ExmobiApp.getInstance();
		activity = cordova.getActivity();
		// Fetched on every call; the ESN, IMSI and NetOperator blocks read from it.
		telephonyManager = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		JSONObject json = null;
		this.callbackContext = callbackContext;
		
		String param = args.getString(0);
		
		// An empty first argument sends param_error and returns false before any device value is
		// read.
		if (TextUtils.isEmpty(param)) {
			callbackContext.error(activity.getString(R.string.param_error));

			return false;
		}
		
		json = new JSONObject(param);
		
		// A missing "operation" key throws JSONException out of execute through its throws clause;
		// an empty value becomes "" and matches no block.
		String operation = json.getString("operation");//用来判断是做什么操作的
		if(TextUtils.isEmpty(operation))
			operation = "";
		
		// For example, operation "ESN" runs only this block and answers {"ESN": id}, with a null
		// device id sent as ""; under AllInfo the id is only stored.
		if("ESN".equals(operation) || "AllInfo".equals(operation)){//做esn操作
			String eSN = telephonyManager.getDeviceId();
			esn = TextUtils.isEmpty(eSN)?"":eSN;
			if("ESN".equals(operation)){//获取ESN
				callbackContext.success(new JSONObject().put("ESN", esn));
			}
		}
		
		if("IMSI".equals(operation) || "AllInfo".equals(operation)){//做IMSI操作
			String IMSI = telephonyManager.getSubscriberId();
			imsi = TextUtils.isEmpty(IMSI)?"":IMSI;
			if("IMSI".equals(operation)){//获取IMSI
				callbackContext.success(new JSONObject().put("IMSI", imsi));
			}
		}
		
		if("MAC".equals(operation) || "AllInfo".equals(operation)){//做MAC操作
			WifiManager wm = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
			String mc = "";
			// If either the WifiManager or its connection info is null, mac ends up as "".
			if (wm != null) {
				WifiInfo wi = wm.getConnectionInfo();
				if (wi != null) {
					mc = wi.getMacAddress();
					mc = TextUtils.isEmpty(mc)?"":mc;
				}
			}
			mac = mc;
			if("MAC".equals(operation)){//获取MAC
				callbackContext.success(new JSONObject().put("MAC", mac));
			}
			
		}
		
		if("Model".equals(operation) || "AllInfo".equals(operation)){//做Model操作
			model = android.os.Build.MODEL;
			model = TextUtils.isEmpty(model)?"":model;
			if("Model".equals(operation)){//获取Model
				callbackContext.success(new JSONObject().put("Model", model));
			}
		}
		
		if("Vendor".equals(operation) || "AllInfo".equals(operation)){//做Vendor操作
			// Vendor is read from Build.MANUFACTURER.
			vendor = android.os.Build.MANUFACTURER;
			vendor = TextUtils.isEmpty(vendor)?"":vendor;
			if("Vendor".equals(operation)){//获取Vendor
				callbackContext.success(new JSONObject().put("Vendor", vendor));
			}
		}
		
		// The operation name and the result key are both spelled "PlatfromType", so the page must
		// use that spelling; the value is always "Android".
		if("PlatfromType".equals(operation) || "AllInfo".equals(operation)){//做Platfrom操作
			platformType = "Android";
			if("PlatfromType".equals(operation)){//获取平台信息
				callbackContext.success(new JSONObject().put("PlatfromType", platformType));
			}
		}
		
		if("OSVersion".equals(operation) || "AllInfo".equals(operation)){//做OSVersion操作
			osVersion = android.os.Build.VERSION.RELEASE;
			osVersion = TextUtils.isEmpty(osVersion)?"":osVersion;
			if("OSVersion".equals(operation)){//获取OSVersion
				callbackContext.success(new JSONObject().put("OSVersion", osVersion));
			}
		}
		
		// True only when the external storage state equals MEDIA_MOUNTED; the single answer is "1"
		// when mounted, else "2".
		if("SDCardStatus".equals(operation) || "AllInfo".equals(operation)){//做获取sd卡状态操作
			boolean b = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			sdCardStatus = b?true:false;;
			if("SDCardStatus".equals(operation)){//判断sd卡是否安装
				callbackContext.success(new JSONObject().put("SDCardStatus", sdCardStatus?"1":"2"));
			}
		}
		
		if("SDCardPath".equals(operation) || "AllInfo".equals(operation)){//做获取sd卡路径操作
			// The path is "" whenever storage is not mounted, so it never names an unmounted
			// directory.
			String stringPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?Environment.getExternalStorageDirectory().getAbsolutePath():"";
			sdCardPath = stringPath;
			if("SDCardPath".equals(operation)){//得到sd卡路径
				callbackContext.success(new JSONObject().put("SDCardPath", sdCardPath));
			}
		}
		
		if("NetOperator".equals(operation) || "AllInfo".equals(operation)){//做获取网络运营商操作
			String sOperator = telephonyManager.getSimOperator();
			String op = "";
			if (sOperator != null){
				// The SIM operator code is compared with four fixed codes that map to three fixed
				// names; a null code or any other code gives "".
				if (sOperator.equals("46000") || sOperator.equals("46002")) { 
					op = "\u4e2d\u56fd\u79fb\u52a8";
				}else if (sOperator.equals("46001")) { 
					op = "\u4e2d\u56fd\u8054\u901a"; 
				}else if (sOperator.equals("46003")) {
					op = "\u4e2d\u56fd\u7535\u4fe1"; 
				}else {
					op = ""; 
				} 
			}
			netOperator = op;
			if("NetOperator".equals(operation)){
				callbackContext.success(new JSONObject().put("NetOperator", op));
			}
		}
		
		if("WifiStatus".equals(operation) || "AllInfo".equals(operation)){//wifi状态
			ConnectivityManager cn = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE); 
			// wifiStatus follows isConnected on the Wi-Fi network info, not whether Wi-Fi is
			// switched on.
			if (cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) { 
				wifiStatus = true;
			}else{
				wifiStatus = false;
			}
			if("WifiStatus".equals(operation)){//获取wifi状态
				callbackContext.success(new JSONObject().put("WifiStatus", wifiStatus?"1":"2"));
			}
		}
		
		if("GpsStatus".equals(operation) || "AllInfo".equals(operation)){//gps状态
			LocationManager alm = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER); //判断GPS模块是否开启，如果开启则返回true，反之则返回false 
			boolean network = alm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);//判断AGPS模块是否开启
			
			// Either provider is enough, so a device with only network location on still reports
			// "1".
			if(gps || network) 
				gpsStatus = true; 
			else
				gpsStatus = false;
			if("GpsStatus".equals(operation)){//获取gps状态
				callbackContext.success(new JSONObject().put("GpsStatus", gpsStatus?"1":"2"));
			}
		}
		
		if("NetStatus".equals(operation) || "AllInfo".equals(operation)){//网络状态
			ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// NetStatus is true only when the active
			// network is mobile data, not Wi-Fi.
			if((info!=null) && (info.getType()==ConnectivityManager.TYPE_MOBILE))//如果移动网络打开
				netStatus = true;
			else
				netStatus = false;
			if("NetStatus".equals(operation)){//获取网络状态
				callbackContext.success(new JSONObject().put("NetStatus", netStatus?"1":"2"));
			}
		}
		
		if("WifiSSID".equals(operation) || "AllInfo".equals(operation)){
			WifiManager wiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
			if (wiManager != null) {
				WifiInfo wiInfo = wiManager.getConnectionInfo();
				if (wiInfo != null && TextUtils.isEmpty(wiInfo.getSSID())) {
				}
			}
			if("WifiSSID".equals(operation)){//获取wifi名称
				callbackContext.success(new JSONObject().put("WifiSSID", wifiSsid));
			}
		}
		
		if("ScreenWidth".equals(operation) || "AllInfo".equals(operation)){
			DisplayMetrics dm = new DisplayMetrics(); 
			// Width and height come in pixels from the application resources' display metrics.
			screenWidth = application.getApplicationContext().getResources().getDisplayMetrics().widthPixels; 
			if("ScreenWidth".equals(operation)){//获取屏幕宽度
				callbackContext.success(new JSONObject().put("ScreenWidth", screenWidth));
			}
		}
		
		if("ScreenHeight".equals(operation) || "AllInfo".equals(operation)){
			DisplayMetrics dm = new DisplayMetrics(); 
			screenHeight = application.getApplicationContext().getResources().getDisplayMetrics().heightPixels; 
			if("ScreenHeight".equals(operation)){//获取屏幕高度
				callbackContext.success(new JSONObject().put("ScreenHeight", screenHeight));
			}
		}
		
		if("JBreakStatus".equals(operation) || "AllInfo".equals(operation)){
			OutputStream outs;
			try {
				// Root is judged by whether launching "su" succeeds; an IOException means not
				// rooted. The started process is destroyed once checked.
				Process process = Runtime.getRuntime().exec("su");
				outs = process.getOutputStream();
				// jailBreakStatus is true once the started process hands back a non-null output
				// stream.
				if (null == outs){ 
					jailBreakStatus = false;
				}else{ 
					jailBreakStatus = true;
				}
				process.destroy();
			} catch (IOException e) { 
				e.printStackTrace();
				jailBreakStatus = false;
			}
			if("JBreakStatus".equals(operation)){//获取越狱状态
				callbackContext.success(new JSONObject().put("JBreakStatus", jailBreakStatus?"1":"2"));
			}
		}
		
		if("MockStatus".equals(operation) || "AllInfo".equals(operation)){
			// The check itself is done by LocationUtils; this block only stores it and maps it to
			// "1" or "2".
			mockStatus = LocationUtils.isMockLocationEnabled(application.getApplicationContext());
			if("MockStatus".equals(operation)){//是否是模拟位置
				callbackContext.success(new JSONObject().put("MockStatus", mockStatus?"1":"2"));
			}
		}
		
		if("Memory".equals(operation) || "AllInfo".equals(operation)){
			
			ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo(); 
			am.getMemoryInfo(minfo);
			// availMem is in bytes and integer division truncates, so 1,500,000,000 bytes become
			// 1,464,843 KB.
			memory = minfo.availMem/1024;
			if("Memory".equals(operation)){//获取可用内存(KB)
				callbackContext.success(new JSONObject().put("Memory", memory));
			}
		}
		
		// Runs last, so every field above has just been refreshed by its own block; here the
		// booleans go out as JSON true or false rather than "1" or "2".
		if("AllInfo".equals(operation)){//如果返回值有任何错误，返回默认空串
			JSONObject jo = new JSONObject();
			jo.put("ESN", TextUtils.isEmpty(esn)?"":esn);
			jo.put("IMSI", TextUtils.isEmpty(imsi)?"":imsi);
			jo.put("MAC", TextUtils.isEmpty(mac)?"":mac);
			jo.put("Model", TextUtils.isEmpty(model)?"":model);
			jo.put("Vendor", TextUtils.isEmpty(vendor)?"":vendor);
			jo.put("PlatfromType", TextUtils.isEmpty(platformType)?"":platformType);
			jo.put("OSVersion", TextUtils.isEmpty(osVersion)?"":osVersion);
			jo.put("SDCardStatus", sdCardStatus?true:false);
			jo.put("SDCardPath", TextUtils.isEmpty(sdCardPath)?"":sdCardPath);
			jo.put("NetOperator", TextUtils.isEmpty(netOperator)?"":netOperator);
			jo.put("WifiStatus", wifiStatus?true:false);
			jo.put("GpsStatus", gpsStatus?true:false);
			jo.put("NetStatus", netStatus?true:false);
			jo.put("WifiSSID", TextUtils.isEmpty(wifiSsid)?"":wifiSsid);
			jo.put("ScreenWidth", screenWidth);
			jo.put("ScreenHeight", screenHeight);
			jo.put("JBreakStatus", jailBreakStatus?true:false);
			jo.put("MockStatus", mockStatus?true:false);
			jo.put("Memory", memory);
			callbackContext.success(jo);
			
		}
		
		// Returns true on every path past the empty-parameter check, whether or not a block
		// answered the callback.
		return true;
	}

}
