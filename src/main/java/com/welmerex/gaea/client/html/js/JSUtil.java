/*
 * Exposes a Rhino host object whose jsFunction_ methods give page scripts device details, file
 * access resolved against the active page, AES and Base64 helpers, screenshots, image scaling,
 * SMS, calls, system settings screens and contact or customer pickers. Most methods look up the
 * current activity or active HtmlPage at call time instead of keeping them. Pickers that answer
 * later store the calling script object and callback in static fields. A later static setter such
 * as setPhotoPath or setContactsetContactsSingleMode invokes that callback with the result and
 * then clears both fields. Starting a second pick before the first returns replaces the stored
 * callback. Many methods clear the active page's pendingLink after acting.
 */
package com.welmerex.gaea.client.html.js;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.welmerex.dailyreport.ReportWithCommentActivity;
import com.welmerex.gaea.client.engine.control.AppConfig;
import com.welmerex.gaea.client.engine.control.EventManager;
import com.welmerex.gaea.client.engine.control.ScriptEvent;
import com.welmerex.gaea.client.engine.runtime.AppRuntime;
import com.welmerex.gaea.client.engine.runtime.PageCache;
import com.welmerex.gaea.client.base.AppContext;
import com.welmerex.gaea.client.base.page.PageManager;
import com.welmerex.gaea.client.common.db.DataBase;
import com.welmerex.gaea.client.common.AlertType;
import com.welmerex.gaea.client.common.DeviceInfo;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.AesUtil;
import com.welmerex.gaea.client.core.BitmapUtils;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.NetworkUtil;
import com.welmerex.gaea.client.core.ResourceUtil;
import com.welmerex.gaea.client.html.activity.BaseActivity;
import com.welmerex.gaea.client.html.activity.CustCameraActivity;
import com.welmerex.gaea.client.html.activity.GMapActivity;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.SelectView2;
import com.welmerex.gaea.client.html.view.ViewElement;
import com.wellavan.compons.location.LocationUtil;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectMultiModeActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerQueryParam;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhino publishes methods prefixed jsFunction_ as script functions. The static ones taking
 * (Context, Scriptable, Object[], Function) receive the raw argument array, which lets them accept
 * a varying number of arguments.
 */
public class JSUtil extends ScriptableObject {

	private static final long serialVersionUID = 112312321312L;
	public static int count = 0;

	/**
	 * Holds the database of the page cache most recently matched by getAppDb. It is set just
	 * before the script-side DataBase object is created with no arguments.
	 */
	public static DataBase tempDataBase;

	/**
	 * Script callback registered by selectCameraPhoto. setPhotoPath consumes it and then clears
	 * it.
	 */
	private static Function onCallback;
	/**
	 * Shared by every contact, customer and system-contact picker. Whichever picker started last
	 * owns it until one of the setters consumes it and clears it.
	 */
	private static Function contactsCallback;
	/**
	 * Script object that started the pending pick. The static setters cast it back to JSUtil to
	 * reach executeonCallback, so it must be an instance of this class.
	 */
	private static Scriptable tempthisObj;

	/**
	 * A listener that ignores every event. It exists only so preOpenGps can register for GPS
	 * updates and later remove this same instance.
	 */
	final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String arg0) {

		}

		@Override
		public void onProviderEnabled(String arg0) {
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

		}
	};

	/**
	 * Calls the script function in the shared JScript context, passing thisObj as the scope
	 * argument and the function itself as this. A null function is skipped, and any exception
	 * thrown by the script is swallowed, so a failing callback never reaches the Java caller.
	 */
	private void executeonCallback(Function function, Scriptable thisObj,
			Object[] values) {
		if (function != null) {
			try {
				function.call(JScript.js_context_, thisObj, function, values);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getClassName() {
		// Rhino uses this string as the class name when the host class is defined in a scope.
		return "JSUtil";
	}

	/**
	 * After trimming, the key must be exactly 16, 24 or 32 characters long, and its UTF-8 bytes
	 * become the AES key. A 16-character ASCII key therefore yields a 16-byte key, while non-ASCII
	 * characters give more bytes than characters. The ciphertext is returned Base64-encoded. A
	 * wrong length shows an alert and returns an empty string. Any exception, for example from a
	 * null key at trim, returns null.
	 */
	public String jsFunction_aesbase64Encode(String key, String value) {
		String resultVal = null;
		try {
			key = key.trim();
			byte[] keybyte = null;
			byte[] data = null;
			// The check counts characters, not bytes, so it can pass while the byte length
			// differs.
			if (key.length() == 16 || key.length() == 24 || key.length() == 32) {
				keybyte = key.getBytes("UTF-8");
				data = value.getBytes("UTF-8");
				byte[] tmp = AesUtil.encrypt(keybyte, data);
				resultVal = DisplayUtils.encodeBase64(tmp);
			} else {
				String title = ResourceUtil.getString("res_msg_tip",
						AppContext.getCurrentActivity());
				String Msg = ResourceUtil.getString("res_msg_aeserror",
						AppContext.getCurrentActivity());
				String btn_ok = "";

				DisplayUtils.showAlert(AlertType.ALERT_INFO, title, Msg, btn_ok, 
						AppContext.getCurrentActivity(), null);
				resultVal = "";
			}

		} catch (Exception e) {
		}
		return resultVal;
	}

	/**
	 * Resolves src against the active page's app and token, then appends data to that file. It
	 * creates the file if missing, but not its parent directories: a missing directory makes
	 * createNewFile throw, and the method then returns false. The result is also false when there
	 * is no active page.
	 */
	public boolean jsFunction_appendFile(String src, String data) {
		boolean ok = false;
		HtmlPage page = DisplayUtils.getActivePage();
		if (page != null) {
			ok = true;
			File datafile;
			String url = DisplayUtils.resolvePath(page.appName, src,
					page.extraParam, page.token);
			datafile = new File(url);
			BufferedWriter writer = null;
			try {
				if (!datafile.exists()) {
					datafile.createNewFile();
				}
				// The true argument opens in append mode. writeFile uses the same steps without it
				// and so truncates the file.
				writer = new BufferedWriter(new FileWriter(
						datafile, true));
				writer.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ok;
	}

	public String jsFunction_base64Decode(String str) {
		return DisplayUtils.decodeBase64String(str);
	}

	public String jsFunction_base64Encode(String str) {
		return DisplayUtils.encodeBase64String(str);
	}

	/**
	 * Reverses aesbase64Encode under the same key-length rule. The value is Base64-decoded,
	 * decrypted, and turned into a String with the platform default charset, which is UTF-8 on
	 * Android. A bad length gives "" after an alert, and any exception gives null.
	 */
	public String jsFunction_base64aesDecode(String key, String value) {
		String resultVal = null;
		try {
			key = key.trim();
			byte[] keybyte = null;
			if (key.length() == 16 || key.length() == 24 || key.length() == 32) {
				keybyte = key.getBytes("UTF-8");
				byte[] b = DisplayUtils.decodeBase64(value);
				byte[] tmp = AesUtil.decrypt(keybyte, b);
				resultVal = new String(tmp);
			} else {
				String title = ResourceUtil.getString("res_msg_tip",
						AppContext.getCurrentActivity());
				String Msg = ResourceUtil.getString("res_msg_aeserror",
						AppContext.getCurrentActivity());
				String btn_ok = "";

				DisplayUtils.showAlert(AlertType.ALERT_INFO, title, Msg, btn_ok, 
						AppContext.getCurrentActivity(), null);
				resultVal = "";
			}

		} catch (Exception e) {
		}
		return resultVal;
	}

	/**
	 * Parses data as a URI and opens it with ACTION_VIEW. There is no null check on the current
	 * activity. If no app handles the URI, ActivityNotFoundException propagates to the script.
	 */
	public void jsFunction_browser(String data) {
		Intent it = new Intent(Intent.ACTION_VIEW,
				Uri.parse(data));
		Activity currentAct = AppContext.getCurrentActivity();
		currentAct.startActivity(it);
	}

	/**
	 * Writes a PNG named by a 17-digit yyyyMMddHHmmssSSS stamp under AppConfig.imageDir and
	 * returns its path, or "" on failure. With view "custom" on a BaseActivity, it captures the
	 * whole scroll content. On the map activity it uses the map snapshot. Otherwise it captures
	 * the window's decor view.
	 */
	public String jsFunction_captureScreen(String view) {
		Activity activity = AppContext.getCurrentActivity();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeStamp = sf.format(Calendar.getInstance().getTime());
		String strFileName = AppConfig.imageDir + "/" + timeStamp + ".png";
		if (activity instanceof BaseActivity && "custom".equals(view)) {
			BaseActivity baseActivity = (BaseActivity) activity;
			ScrollView getSV = baseActivity.getPageAdapter().getScrollView();
			strFileName = getBitmapByView(getSV, strFileName);
		} else if (activity instanceof GMapActivity) {
			GMapActivity gmapActivity = (GMapActivity) activity;
			final String snapshotPath = strFileName;
			gmapActivity.getGmapView()
					.getMapView()
					.getMap()
					.snapshot(new BaiduMap.SnapshotReadyCallback() {
						public void onSnapshotReady(Bitmap snapshot) {
							File file = new File(snapshotPath);
							FileOutputStream out = null;
							boolean saved = false;
							try {
								out = new FileOutputStream(file);
								saved = snapshot.compress(
										Bitmap.CompressFormat.PNG, 100, out);
								if (saved) {
									out.flush();
								}
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (out != null) {
									try {
										out.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								if (!saved) {
									file.delete();
								}
							}

						}
					});
		} else {
			// The decor view is laid out at full display size and its drawing cache is enabled
			// before reading it. createBitmap copies the cache into a new bitmap, which is then
			// saved at quality 100.
			View v1 = activity.getWindow().getDecorView();
			WindowManager manager = activity.getWindowManager();
			Display display = manager.getDefaultDisplay();
			v1.layout(0, 0, display.getWidth(), display.getHeight());
			v1.setDrawingCacheEnabled(true);

			Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
			boolean value = BitmapUtils.saveBitmap(bmp, 100, strFileName);
			if (!value) {
				strFileName = "";
			}
		}
		return strFileName;
	}

	/**
	 * The bitmap height is the sum of the children's heights, so it covers the full scrollable
	 * content rather than only the visible part. For example, a 1080-wide view with one 3000-pixel
	 * child gives a 1080x3000 ARGB_8888 bitmap of 12,960,000 bytes. A total height of zero makes
	 * createBitmap throw, and nothing here catches that. Write errors return "".
	 */
	private String getBitmapByView(ScrollView scrollView, String filePath) {
		int h = 0;
		Bitmap bitmap;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}

		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.ARGB_8888);
		scrollView.draw(new Canvas(bitmap)); // 核心部分

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(filePath);
			if (null != fos) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			filePath = "";
		} catch (IOException e) {
			filePath = "";
		}
		return filePath;
	}

	/**
	 * Converts a coordinate with the map SDK's CoordinateConverter. A maptype of 1 treats the
	 * input as COMMON; any other value treats it as GPS. The result is a two-element script array
	 * [latitude, longitude].
	 */
	public Object jsFunction_convertToBaidu(double autolatitude,
			double autolongitude, int maptype) {
		LatLng sourceLatLng = new LatLng(autolatitude, autolongitude);
		CoordinateConverter converter = new CoordinateConverter();
		converter.coord(sourceLatLng);
		if (maptype == 1) {
			converter.from(CoordinateConverter.CoordType.COMMON);
		} else {
			converter.from(CoordinateConverter.CoordType.GPS);
		}
		LatLng desLatLng = converter.convert();
		ArrayList<Object> arrarylist = new ArrayList<Object>();
		arrarylist.add(Double.valueOf(desLatLng.latitude));
		arrarylist.add(Double.valueOf(desLatLng.longitude));
		return JScript.js_context_.newArray(JScript.js_global,
				arrarylist.toArray());
	}

	public String jsFunction_escapexml(String str) {
		return DisplayUtils.escapeXml(str);
	}

	/**
	 * Any text not starting with script:popmenu( is dispatched as a ScriptEvent through the
	 * EventManager, and that includes null. The popmenu form is parsed for an element id instead.
	 */
	public void jsFunction_execScript(String params) {
		HtmlPage activePage = DisplayUtils.getActivePage();
		if (params == null || !params.startsWith("script:popmenu(")) {
			ScriptEvent jsevt = new ScriptEvent();
			jsevt.script = params;
			EventManager.getInstance().dispatchEvent(
					2, jsevt,
					activePage.context);
		} else {
			// "script:popmenu(id)" opens the dialog of the select view with that id
			String eleId = "";
			int idx = 0;
			int idx2 = 0;
			// The id is the text between the first '(' and the next ')'. For
			// "script:popmenu(city)", '(' is at 14 and ')' at 19, so substring(15, 19) gives
			// "city". A missing ')' makes indexOf return -1, and substring then throws.
			idx = params.indexOf('(');
			idx2 = params.indexOf(')', idx + 1);
			eleId = params.substring(idx + 1, idx2);
			ViewElement element = activePage.getLastElementByTag(eleId);
			if (element != null && element.getNode() != null) {
				if (element.getType() == 76) {
					((SelectView2) element).showDialog(activePage.context);
				}
			}
		}
	}

	/**
	 * Walks the runtime's page caches from last to first. The first cache whose appName matches
	 * and whose database is non-null wins. A match with a null database keeps the search going
	 * through older caches. The result is null when nothing qualifies.
	 */
	public JSDateBaseValue jsFunction_getAppDb(String appName) {

		EventManager eventManager = EventManager.getInstance();
		AppRuntime appruntime = (AppRuntime) eventManager
				.getModule((short) 0);
		for (int i = appruntime.getCacheCount() - 1; i >= 0; i--) {
			PageCache current_page = (PageCache) appruntime
					.getPageCaches().get(i);

			if (current_page.appName.equals(appName)) {
				if (current_page.dataBase != null) {
					tempDataBase = current_page.dataBase;
					return (JSDateBaseValue) JScript.js_context_.newObject(
							JScript.js_global, "DataBase", new Object[0]);
				}
			}
		}
		return null;
	}

	/**
	 * There is no null check, so calling this with no active page throws.
	 */
	public String jsFunction_getAppId() {
		HtmlPage activePage = DisplayUtils.getActivePage();
		return activePage.appName;
	}

	public String jsFunction_getClientId() {
		String clientId = "gaeaclient-android-"
				+ DeviceInfo.getInstance().getDeviceId();
		return clientId;
	}

	public String jsFunction_getEsn() {
		String esn = DeviceInfo.getInstance().getEsn();
		return esn;
	}

	/**
	 * False when there is no current activity or no LocationManager; otherwise reports whether the
	 * GPS provider is enabled. getNetGpsState does the same for the network provider.
	 */
	public boolean jsFunction_getGpsState() {
		Activity activity = AppContext.getCurrentActivity();
		boolean gpsState = false;
		if (activity == null) {
			return false;
		}
		LocationManager locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return false;
		}

		gpsState = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsState;
	}

	public String jsFunction_getImsi() {
		String imsi = DeviceInfo.getInstance().getImsi();
		return imsi;
	}

	/**
	 * Defers to LocationUtil, but returns false without calling it when there is no current
	 * activity.
	 */
	public boolean jsFunction_getMockLocationState() {
		Activity activity = AppContext.getCurrentActivity();
		boolean gpsState = false;
		if (activity == null) {
			return gpsState;
		}

		return LocationUtil.isMockLocation(activity);
	}

	public boolean jsFunction_getNetGpsState() {
		Activity activity = AppContext.getCurrentActivity();
		boolean gpsState = false;
		if (activity == null) {
			return false;
		}
		LocationManager locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return false;
		}

		gpsState = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gpsState;
	}

	public String jsFunction_getOs() {
		String resultOs = "";

		resultOs += "Android " + android.os.Build.VERSION.RELEASE;
		return resultOs;
	}

	public String jsFunction_getPhoneModel() {
		return DeviceInfo.getInstance().getPhoneModel();
	}

	public int jsFunction_getScreenHeight() {
		return DeviceInfo.screenHeight;
	}

	public int jsFunction_getScreenWidth() {
		return DeviceInfo.screenWidth;

	}

	public String jsFunction_getVersion() {
		String version = DeviceInfo.getInstance().getVersion();

		return version;
	}

	/**
	 * Searches the page caches from newest to oldest, and the pages within each cache in list
	 * order. It returns the script window of the first page whose refererUrl equals windowId,
	 * ignoring case. A null or empty id, a missing runtime, or no match gives null.
	 */
	public JSWindowValue jsFunction_getWindowById(String windowId) {
		JSWindowValue jswindowvalue = null;
		if (windowId != null && windowId.length() > 0) {
			EventManager eventManager = EventManager.getInstance();
			AppRuntime appruntime = (AppRuntime) eventManager
					.getModule((short) 0);
			if (appruntime == null) {
				return jswindowvalue;
			}
			ArrayList<PageCache> pagecache_list = appruntime
					.getPageCaches();

			for (int index = pagecache_list.size() - 1; index >= 0; index--) {
				PageCache current_page = (PageCache) pagecache_list
						.get(index);
				ArrayList<HtmlPage> htmlpage_list = current_page.getPages();
				for (int j = 0; j < htmlpage_list.size(); j++) {
					HtmlPage page = htmlpage_list.get(j);
					if (page.refererUrl.equalsIgnoreCase(windowId)) {
						return page.getScript().getWindowValue();
					}
				}
			}
		}
		return jswindowvalue;
	}

	public void jsFunction_hideSip() {
		DisplayUtils.hideSoftInput();
	}

	/**
	 * Scans every installed package for a case-insensitive name match. There is no null check on
	 * the active page, and the result is false when the page has no context.
	 */
	public boolean jsFunction_isExistApp(String appPack) {

		boolean ret = false;

		HtmlPage activePage = DisplayUtils.getActivePage();
		Context context = activePage.context;
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
			for (int s = 0; s < installedPackages.size(); s++) {
				PackageInfo p = installedPackages.get(s);
				if (appPack.equalsIgnoreCase(p.packageName)) {
					ret = true;
					break;
				}
			}
		}
		return ret;

	}

	public String jsFunction_md5(String str) {
		return DisplayUtils.md5(str);
	}

	/**
	 * 打开工作日报的评论列表
	 */
	public void jsFunction_openDailyDetail(String id, String type) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the report
		// screen and brings that instance to the front, rather than stacking a new one.
		Activity context = AppContext.getCurrentActivity();
		Intent intent = new Intent(context,
				ReportWithCommentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("newsinfoid", id);
		intent.putExtra("newsinfotype", type);
		intent.putExtra("data_type", 2);
		context.startActivity(intent);
	}

	/**
	 * Opens the system contacts list. A missing activity is ignored, and failures to start are
	 * swallowed, as in openSystemDial and openSystemSms.
	 */
	public void jsFunction_openSystemContact() {
		Activity context = AppContext.getCurrentActivity();
		if (null != context) {
			try {
				Uri mUri = ContactsContract.Contacts.CONTENT_URI;
				Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
				context.startActivity(intent);
			} catch (Exception e) {

			}
		}
	}

	public void jsFunction_openSystemDial() {
		Activity context = AppContext.getCurrentActivity();
		if (null != context) {
			try {
				String url = "tel:";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {

			}
		}
	}

	public void jsFunction_openSystemSms() {
		Activity context = AppContext.getCurrentActivity();
		if (null != context) {
			try {
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,
						smsToUri);
				// Intent.setType clears the data URI set in the constructor, so the intent
				// resolves by MIME type only.
				mIntent.setType("vnd.android-dir/mms-sms");
				context.startActivity(mIntent);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Registers the no-op listener on the GPS provider, with a 6000 ms minimum interval and 0 m
	 * distance. A Timer removes it after validtime milliseconds; for example, 30000 stops updates
	 * after 30 seconds. The task cancels its own Timer so the thread ends. The result is true once
	 * registration succeeds, and false with no activity or on any exception, such as a missing
	 * location permission.
	 */
	public boolean jsFunction_preOpenGps(int validtime) {
		Activity activity = AppContext.getCurrentActivity();
		if (activity == null) {
			return false;
		}

		boolean gps_enable=isGPSEnable(activity);
		if(!gps_enable){
			
		}
		final LocationManager locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			final Timer gpsTimer = new Timer();
			gpsTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					locationManager.removeUpdates(mLocationListener);
					gpsTimer.cancel();
				}
			}, validtime);

			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 6000, 0, mLocationListener);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the allowed-providers secure setting and reports whether its text contains "gps". A
	 * null setting counts as disabled.
	 */
	private boolean isGPSEnable(Context context) {
		boolean isGPSEnable = false;
		//判断GPS是否打开
		String locationProviders = Settings.Secure.getString(context
				.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (locationProviders != null) {
			isGPSEnable = locationProviders.contains("gps");
		}
		return isGPSEnable;
	}
	
	/**
	 * Returns a value in [num1, num2), truncated toward zero by intValue. For example, (1, 5)
	 * computes Math.random()*4+1 in [1, 5), giving 1 to 4. With num2 smaller than num1, the range
	 * runs the other way.
	 */
	public int jsFunction_random(int num1, int num2) {
		Double Math_random = (Math.random() * (num2 - num1)) + num1;
		return Math_random.intValue();
	}

	/**
	 * Reads the whole resolved file into memory in 1 KB chunks and decodes it with the default
	 * charset. A missing active page, a missing file, or any read error gives "".
	 */
	public String jsFunction_readFile(String src) {
		String result = "";
		HtmlPage page = DisplayUtils.getActivePage();
		if (page != null) {
			String url = DisplayUtils.resolvePath(page.appName, src,
					page.extraParam, page.token);
			File file = new File(url);
			if (file.exists()) {
				InputStream is = null;
				try {
					is = new FileInputStream(file);
					if (is != null) {
						int bytes;
						byte[] buffer = new byte[1024];
						ByteArrayOutputStream sbBuffer = new ByteArrayOutputStream(1024);
						try {
							while ((bytes = is.read(buffer)) != -1) {
								sbBuffer.write(buffer, 0, bytes);
							}
							result = sbBuffer.toString();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * num may hold several comma-separated numbers, and each is trimmed before sending. Messages
	 * over 70 characters go through divideMessage, and each part is sent to every number. A
	 * 150-character message to two numbers therefore makes two sends per part. Empty num or msg,
	 * or no activity, returns false. An exception shows a toast and returns false.
	 */
	public boolean jsFunction_sendSms(String num, final String msg) {
		if (num == null || num.trim().length() <= 0) {
			return false;
		}
		if(msg==null || msg.trim().length()<=0){
			return false;
		}
		Activity activity = AppContext.getCurrentActivity();
		if (activity == null) {
			return false;
		}
		HtmlPage activePage = DisplayUtils.getActivePage();
		// The page's pendingLink is cleared before sending, so it is gone even if sending fails
		// later.
		activePage.pendingLink = null;
		Intent itSend = new Intent("SMS_SEND");
		// All parts to all numbers share one PendingIntent broadcasting SMS_SEND.
		PendingIntent piSend = PendingIntent.getBroadcast(activity, 0, itSend,
				0);
		try {
			SmsManager smsMager = SmsManager.getDefault();
			ArrayList<String> numberList = new ArrayList<String>();
			DisplayUtils.split(num, ',', numberList);
			for (int index = 0; index < numberList.size(); index++) {
				if (msg.length() > 70) {
					List<String> divideMsgList = smsMager.divideMessage(msg);
					String msgTemp;
					for (int j = 0; j < divideMsgList.size(); j++) {
						msgTemp = (String) divideMsgList.get(j);
						smsMager.sendTextMessage(
								((String) numberList.get(index)).trim(), null,
								msgTemp, piSend, null);
					}
				} else {
					smsMager.sendTextMessage(
							((String) numberList.get(index)).trim(), null, msg,
							piSend, null);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(activity, "短信发送失败");
		}
		return false;
	}

	public boolean jsFunction_sendSmsToSave(final String num, final String msg) {
		return false;
	}
	
	/**
	 * The photo directory is resolved from path and always ends with '/'. Video types launch
	 * nothing but still return true. Any exception returns false.
	 */
	public boolean jsFunction_startCamera(String type, String path, String name) {
		try {
			boolean ret = true;

			Activity activity = AppContext.getCurrentActivity();
			HtmlPage htmlPage = PageManager.getInstance(activity).getCurrentPage();
			String cameraUrl = DisplayUtils.resolvePath(
					htmlPage.appName, path, htmlPage.extraParam, htmlPage.token);
			if (!cameraUrl.endsWith("/")) {
				cameraUrl = cameraUrl + "/";
			}

			if (type != null
					&& (type.equalsIgnoreCase("video") || type
							.equalsIgnoreCase("videoaudio"))) {

			} else {

				// The custom camera is used when free memory is at most 50, the useCustomCamera
				// preference set via jsFunction_setKeyValue is true, or the phone model matches
				// one of three listed names. Otherwise the system camera is used. Both branches
				// start with request code 59905 and mark the camera as running.
				int memVal = ActivityHelper.getFreeMemory(activity);
				boolean useCustomCamera = ActivityHelper.getBoolean(activity, 
						"useCustomCamera", false);
				
				String phoneModel = DeviceInfo.getInstance().getPhoneModel();
				if(memVal <= 50 || useCustomCamera || phoneModel.equalsIgnoreCase("huawei c8813") || phoneModel.equalsIgnoreCase("7266") 
						|| phoneModel.equalsIgnoreCase("7260a")){
					 {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						ActivityHelper.setCameraRunning(activity, true);
						bundle.putString("path", cameraUrl);
						bundle.putInt("pwidth", 0);
						intent.setClass(activity, CustCameraActivity.class);
						intent.putExtras(bundle);
						activity.startActivityForResult(intent,
								59905);
					}
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// A new MediaStore row supplies the output URI for the system camera. That
					// URI, the capture time and the save directory are kept in static DeviceInfo
					// fields for whatever handles the camera result.
					DeviceInfo.cameraImageUri = null;
					ContentValues values = new ContentValues();
					DeviceInfo.cameraTakenTime = System.currentTimeMillis();
					values.put(MediaStore.Images.Media.DATE_TAKEN, DeviceInfo.cameraTakenTime);
					DeviceInfo.cameraImageUri = activity
							.getContentResolver()
							.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
					// 加载路径
					intent.putExtra(MediaStore.EXTRA_OUTPUT, DeviceInfo.cameraImageUri);
					// 设置路径
					DeviceInfo.cameraSavePath = cameraUrl;
					if (activity != null) {
						ActivityHelper.setCameraRunning(activity, true);
						activity.startActivityForResult(intent,
								59905);
					}
				}
			}
			return ret;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * On SDK levels above 10 it opens the general settings screen; on older ones it opens the
	 * wireless settings. Failures are swallowed and leave the result false.
	 */
	public boolean jsFunction_startConnectSetting() {
		boolean reval = false;
		Activity activity = AppContext.getCurrentActivity();
		if (activity != null) {
			try {
				if (Build.VERSION.SDK_INT > 10) {
					Intent gpsIntent = new Intent(Settings.ACTION_SETTINGS);
					activity.startActivity(gpsIntent);
				} else {
					Intent wifiSetting = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					activity.startActivity(wifiSetting);
				}
				reval = true;
			} catch (Exception e) {

			}
		}
		return reval;
	}
	
	/**
	 * Opens the location source settings. If that fails, a toast is shown and the result is false.
	 */
	public boolean jsFunction_startGpsSetting() {
		boolean reval = false;
		Activity activity = AppContext.getCurrentActivity();
		if (activity != null) {
			try {
				Intent gpsIntent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				activity.startActivity(gpsIntent);
				reval = true;
			} catch (Exception e) {
				ToastUtil.show(activity, "打开位置设置失败，请到系统设置中打开!");
			}
	
		}
		return reval;
	}
	
	/**
	 * startParams must split on '#' into exactly four fields: package, a value for startApp, a
	 * fallback URL, and another value for startApp. For "pkg#A#url#B", if pkg is installed,
	 * startApp receives {pkg, A, B}. If it is not installed, the url is opened when non-empty;
	 * otherwise nothing happens. Any other field count, or a null value, shows an alert that
	 * includes startParams.
	 */
	public void jsFunction_startThirdApp(String startParams, String imgPath) {
		HtmlPage activePage = DisplayUtils.getActivePage();
		if (startParams != null) {
			ArrayList<String> valuearray = new ArrayList<String>();
			DisplayUtils.split(startParams, '#', valuearray);
			if (valuearray.size() == 4) {
				if (jsFunction_isExistApp((String) valuearray.get(0))) {
					String[] msg = new String[3];
					msg[0] = (String) valuearray.get(0);
					msg[1] = (String) valuearray.get(1);
					msg[2] = (String) valuearray.get(3);
					ActivityHelper.startApp(activePage.context, msg,
							false);
				} else if (((String) valuearray.get(2)).length() > 0) {
					jsFunction_browser((String) valuearray.get(2));
				}
			} else {
				JSWindowValue.win_alert(activePage.context, "\u8BF7\u6C42\u53C2\u6570\u4E0D\u6B63\u786E="
						+ startParams);
			}
		} else {
			JSWindowValue.win_alert(activePage.context, "\u8BF7\u6C42\u53C2\u6570\u4E0D\u6B63\u786E="
					+ startParams);
		}
	}

	/**
	 * Null, empty or the literal "null" is ignored. Otherwise a tel: prefix is added when absent,
	 * for example "12345" becomes "tel:12345". ACTION_CALL dials directly, without a confirming
	 * dialer screen.
	 */
	public void jsFunction_tel(String num) {

		if (num == null || num.length() == 0 || num.equalsIgnoreCase("null")) {
		} else {

			if (!num.startsWith("tel:")) {
				num = "tel:" + num;
			}

			Uri uri = Uri.parse(num);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			AppContext.getCurrentActivity().startActivity(intent);
		}
	}

	public String jsFunction_unescapexml(String originstr) {
		return DisplayUtils.unescapeXml(originstr);
	}

	/**
	 * encode 1 selects UTF-8 and any other value selects GB2312. If the charset is unsupported, it
	 * retries with GB2312. Spaces become '+', so "a b" encodes to "a+b". The result is "" if both
	 * attempts fail.
	 */
	public String jsFunction_urlEncode(String originstr, int encode) {
		String value = "";
		try {
			if (encode == 1) {
				value = URLEncoder.encode(originstr, "utf-8");
			} else {
				value = URLEncoder.encode(originstr, "gb2312");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			try {
				value = URLEncoder.encode(originstr, "gb2312");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Same path rules and results as appendFile, but FileWriter opens without the append flag, so
	 * any existing content is replaced.
	 */
	public boolean jsFunction_writeFile(String src, String data) {
		boolean ok = false;
		HtmlPage page = DisplayUtils.getActivePage();
		if (page != null) {
			ok = true;
			File datafile;
			String url = DisplayUtils.resolvePath(page.appName, src,
					page.extraParam, page.token);
			datafile = new File(url);
			BufferedWriter writer = null;
			try {
				if (!datafile.exists()) {
					datafile.createNewFile();
				}
				writer = new BufferedWriter(new FileWriter(
						datafile));
				writer.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Width argument from the latest selectCameraPhoto call. It is reset to 0 at the start of each
	 * call and stays 0 when the argument is missing or not a number.
	 */
	public static int pwidth = 0;

	/**
	 * Delivers the picked photo path to the stored callback, if both the callback and its owner
	 * are set. Both fields are then cleared even without a callback, so each result is delivered
	 * at most once.
	 */
	public static void setPhotoPath(String path) {
		if (tempthisObj != null && onCallback != null) {
			Object[] values = new Object[] { path };
			((JSUtil) tempthisObj).executeonCallback(onCallback, tempthisObj,
					values);
		}
		tempthisObj = null;
		onCallback = null;
	}

	/**
	 * Wraps one customer in a new CustomerSelect script object and passes it to contactsCallback.
	 * The shared callback fields are cleared afterwards.
	 */
	public static void setCustomersetContacts(String cmid, String name) {
		JSCustomerValue map = (JSCustomerValue) JScript.js_context_.newObject(
				JScript.js_global, "CustomerSelect", new Object[0]);
		map.jsSet_name(name);
		map.jsSet_cmid(cmid);
		if (tempthisObj != null && contactsCallback != null) {
			Object[] values = new Object[] { map };
			((JSUtil) tempthisObj).executeonCallback(contactsCallback,
					tempthisObj, values);
		}
		tempthisObj = null;
		contactsCallback = null;
	}

	public static void setCustomersetContactsMultiMode(
			ArrayList<CustomerInfo> customerList) {
		// Builds one CustomerSelect object per customer, in list order. An empty list still
		// invokes the callback, with an empty array.
		JSCustomerValue[] customerArray = new JSCustomerValue[customerList.size()];
		for (int i = 0; i < customerList.size(); i++) {
			JSCustomerValue map = (JSCustomerValue) JScript.js_context_
					.newObject(JScript.js_global, "CustomerSelect", new Object[0]);
			map.jsSet_name(customerList.get(i).name);
			map.jsSet_cmid(customerList.get(i).id);
			customerArray[i] = map;
		}

		if (tempthisObj != null && contactsCallback != null) {
			Object[] values = new Object[] { customerArray };
			((JSUtil) tempthisObj).executeonCallback(contactsCallback,
					tempthisObj, values);
		}
		tempthisObj = null;
		contactsCallback = null;
	}

	/**
	 * Same delivery as the customer setters, but with a ContactSelect object carrying the employee
	 * id and name.
	 */
	public static void setContactsetContactsSingleMode(String empId,
			String empName) {
		JSContactValue map = (JSContactValue) JScript.js_context_.newObject(
				JScript.js_global, "ContactSelect", new Object[0]);
		map.jsSet_empname(empName);
		map.jsSet_empid(empId);
		if (tempthisObj != null && contactsCallback != null) {
			Object[] values = new Object[] { map };
			((JSUtil) tempthisObj).executeonCallback(contactsCallback,
					tempthisObj, values);
		}
		tempthisObj = null;
		contactsCallback = null;
	}

	public static void setContactsetContactsMultiMode(
			ArrayList<Employee> employeeList) {
		// One ContactSelect per employee, in list order, delivered as a single array argument.
		JSContactValue[] contactArray = new JSContactValue[employeeList.size()];
		for (int i = 0; i < employeeList.size(); i++) {
			JSContactValue map = (JSContactValue) JScript.js_context_
					.newObject(JScript.js_global, "ContactSelect", new Object[0]);
			map.jsSet_empname(employeeList.get(i).name);
			map.jsSet_empid(employeeList.get(i).id);
			contactArray[i] = map;
		}

		if (tempthisObj != null && contactsCallback != null) {
			Object[] values = new Object[] { contactArray };
			((JSUtil) tempthisObj).executeonCallback(contactsCallback,
					tempthisObj, values);
		}
		tempthisObj = null;
		contactsCallback = null;
	}

	/**
	 * Stores a boolean preference through ActivityHelper. The useCustomCamera key read by
	 * startCamera goes through the same helper, so scripts can force the custom camera with it.
	 */
	public static void jsFunction_setKeyValue(String key, boolean value) {
		Activity activity = AppContext.getCurrentActivity();
		ActivityHelper.putBoolean(activity, key, 
				value);
	}

	public static boolean jsFunction_getKeyValue(String key, boolean defaultValue) {
		Activity activity = AppContext.getCurrentActivity();
		return ActivityHelper.getBoolean(activity, key, 
				defaultValue);
	}

	/**
	 * Accepts (callback) or (callback, width). An "undefined" or empty first argument leaves
	 * onCallback unchanged, while a non-function value makes the cast throw. The width is parsed
	 * as a double and truncated, so "320.7" becomes 320. Any other argument count updates neither
	 * field but still opens the gallery picker.
	 */
	public static void jsFunction_selectCameraPhoto(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		tempthisObj = thisObj;
		pwidth = 0;

		if (args.length == 1) {
			String tempstr = String.valueOf(args[0]);
			if (tempstr != null && tempstr.length() > 0 && !("undefined".equalsIgnoreCase(tempstr))) {
				onCallback = (Function) args[0];
			}
		} else if (args.length == 2) {
			String tempstr = String.valueOf(args[0]);
			if (tempstr != null && tempstr.length() > 0 && !("undefined".equalsIgnoreCase(tempstr))) {
				onCallback = (Function) args[0];
			}
			try {
				double p = Double.parseDouble(args[1].toString());
				pwidth = (int) p;
			} catch (Exception e) {
				pwidth = 0;
			}
		}

		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 59910);
		
		PageManager pageManager = PageManager.getInstance(activity);
		// pendingLink is cleared only after the picker activity has been started.
		pageManager.getCurrentPage().pendingLink = null;
	}

	public static void jsFunction_selectContactSingleMode(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		// args[0] must be a Function: a missing argument or any other type throws here. An
		// optional second argument must be a string and is passed as the jsonStr extra, defaulting
		// to "{}".
		tempthisObj = thisObj;
		contactsCallback = (Function) args[0];

		String jsonStr = "{}";
		if (args.length == 2) {
			jsonStr = (String) args[1];
		}

		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity,
				DirectorySelectSingleModeActivity.class);
		intent.putExtra("jsonStr", jsonStr);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent,
				59980);

	}

	public static void jsFunction_selectContactMultiMode(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		tempthisObj = thisObj;
		contactsCallback = (Function) args[0];

		String jsonStr = "{}";
		if (args.length == 2) {
			jsonStr = (String) args[1];
		}

		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity,
				DirectorySelectMultiModeActivity.class);
		intent.putExtra("jsonStr", jsonStr);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 59981);
	}

	/**
	 * Only the tradeType field is read from the optional JSON string and handed to the picker
	 * inside a CustomerQueryParam. Invalid JSON is logged and leaves tradeType empty.
	 */
	public static void jsFunction_selectCustomer(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		tempthisObj = thisObj;
		contactsCallback = (Function) args[0];

		String jsonStr = "{}";
		if (args.length == 2) {
			jsonStr = (String) args[1];
		}

		String tradeType = "";

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			tradeType = jsonObj.optString("tradeType", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, OfflineCmSelectActivity.class);
		CustomerQueryParam param = new CustomerQueryParam();
		param.tradeType = tradeType;
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", param);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 59917);

	}

	/**
	 * Unlike selectCustomer, this passes the raw JSON string to the picker unparsed.
	 */
	public static void jsFunction_selectCustomerMultiMode(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		tempthisObj = thisObj;
		contactsCallback = (Function) args[0];

		String jsonStr = "{}";
		if (args.length == 2) {
			jsonStr = (String) args[1];
		}

		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity,
				OfflineCmSelectMultiModeActivity.class);
		intent.putExtra("jsonStr", jsonStr);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 59918);
	}

	/**
	 * Takes 2 to 5 arguments, converted to strings in a four-slot array, with unused slots left
	 * null. The fourth argument is parsed as a number: exactly 1 calls startApp with false, and
	 * anything else, including a parse failure or fewer arguments, calls it with true. For
	 * example, ("p","c","x","1") uses false. An optional fifth argument is a callback that
	 * receives the returned position.
	 */
	public static void jsFunction_startActivity(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		HtmlPage activePage = DisplayUtils.getActivePage();
		Function onCallback2 = null;
		int position = -1;
		String[] result = new String[4];
		switch (args.length) {
		case 2:
			result[0] = String.valueOf(args[0]);
			result[1] = String.valueOf(args[1]);
			break;
		case 3:
			result[0] = String.valueOf(args[0]);
			result[1] = String.valueOf(args[1]);
			result[2] = String.valueOf(args[2]);
			break;
		case 4:
		case 5:
			result[0] = String.valueOf(args[0]);
			result[1] = String.valueOf(args[1]);
			result[2] = String.valueOf(args[2]);
			result[3] = String.valueOf(args[3]);
			if (args.length == 5) {
				String str = String.valueOf(args[4]);
				if (str != null && !("undefined".equalsIgnoreCase(str))) {
					onCallback2 = (Function) args[4];
				}
			}
			break;
		default:
			JSWindowValue.win_alert(activePage.context, "\u8BF7\u6C42\u53C2\u6570\u4E0D\u6B63\u786E");
			return;
		}
		String checkStr = "";
		if (result.length == 4) {
			checkStr = result[3];
		}
		double checkValue = 0.0d;
		if (args.length == 4 || args.length == 5) {
			try {
				checkValue = Double.valueOf(checkStr.trim());
			} catch (Exception e) {

			}
		}

		if (checkValue == 1.0) {
			position = ActivityHelper.startApp(
					activePage.context, result, false);
		} else {
			position = ActivityHelper.startApp(
					activePage.context, result, true);
		}

		// A position of -1 shows an alert and leaves pendingLink untouched. Any other position
		// clears it, after running the callback when one was given.
		if (position == -1) {
			JSWindowValue.win_alert(activePage.context, "\u8BF7\u6C42\u53C2\u6570\u4E0D\u6B63\u786E");
		} else if (onCallback2 != null) {
			Object[] values = new Object[] { position };
			((JSUtil) thisObj).executeonCallback(onCallback2, thisObj, values);
			activePage.pendingLink = null;
		} else {
			activePage.pendingLink = null;
		}
	}

	/**
	 * With one numeric argument, that number, truncated (2.9 becomes 2), is passed as the
	 * connection type to check. With no argument, an unparsable one, or an explicit -1, the
	 * general connectivity check is used instead. The result is false without a current activity.
	 */
	public static boolean jsFunction_getConnectState(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		Activity activity = AppContext.getCurrentActivity();

		boolean connected = false;
		if (activity == null) {
			return false;
		}
		int type = -1;
		if (1 == args.length) {
			try {
				double p = Double.parseDouble(args[0].toString());
				type = (int) p;
			} catch (Exception e) {

			}
		}

		if (1 == args.length && -1 != type) {
			connected = NetworkUtil.isConnected(activity, true, type);
		} else {
			connected = NetworkUtil.isConnected(activity, false, -1);
		}

		return connected;
	}

	/**
	 * Resizes the resolved image in place, overwriting the source. Two arguments give (src, width)
	 * with height 0; three give (src, width, height); four add a quality. ScriptRuntime.toInt32
	 * follows script integer conversion, so 640.9 becomes 640. Other argument counts leave the
	 * result false, but pendingLink is still cleared.
	 */
	public static boolean jsFunction_scaleSelf(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		boolean success = false;
		HtmlPage activePage = DisplayUtils.getActivePage();
		if (activePage != null) {
			switch (args.length) {
			case 2:
				String src = ScriptRuntime.toString(args[0]);
				int w = ScriptRuntime.toInt32(args[1]);
				String url = DisplayUtils.resolvePath(activePage.appName,
						src, activePage.extraParam, activePage.token);
				success = BitmapUtils.resize(url, url, w, 0);
				break;
			case 3:
				src = ScriptRuntime.toString(args[0]);
				w = ScriptRuntime.toInt32(args[1]);
				int h = ScriptRuntime.toInt32(args[2]);
				url = DisplayUtils.resolvePath(activePage.appName, src,
						activePage.extraParam, activePage.token);
				success = BitmapUtils.resize(url, url, w, h);
				break;
			case 4:
				src = ScriptRuntime.toString(args[0]);
				w = ScriptRuntime.toInt32(args[1]);
				h = ScriptRuntime.toInt32(args[2]);
				int q = ScriptRuntime.toInt32(args[3]);
				url = DisplayUtils.resolvePath(activePage.appName, src,
						activePage.extraParam, activePage.token);
				success = BitmapUtils.resizeWithQuality(url, url, w, h, q);
				break;
			default:
				break;
			}
			activePage.pendingLink = null;
		}
		return success;
	}

	public static boolean jsFunction_scaleSelfByRate(String src, Object num) {
		boolean success = false;
		HtmlPage activePage = DisplayUtils.getActivePage();
		if (activePage != null) {
			// Quality is fixed at 80. num goes through ScriptRuntime.toNumber, so a string like
			// "0.5" is accepted as 0.5.
			int q = ScriptRuntime.toInt32(80);
			double scale = ScriptRuntime.toNumber(num);
			String url = DisplayUtils.resolvePath(activePage.appName, src,
					activePage.extraParam, activePage.token);
			success = BitmapUtils.scaleInPlaceByRate(url, (float) scale, q);
			activePage.pendingLink = null;
		}
		return success;
	}

	/**
	 * Scales the resolved image in place to width w through BitmapUtils.scaleInPlaceBySize. The
	 * result is false with no active page.
	 */
	public static boolean jsFunction_scaleSelfBySize(String src, int w) {
		boolean success = false;
		HtmlPage activePage = DisplayUtils.getActivePage();
		if (activePage != null) {
			String url = DisplayUtils.resolvePath(activePage.appName, src,
					activePage.extraParam, activePage.token);
			success = BitmapUtils.scaleInPlaceBySize(url, w);
			activePage.pendingLink = null;
		}
		return success;
	}

	/**
	 * Same argument shapes as scaleSelf with an extra destination path after src. The source stays
	 * untouched and the output is written to the resolved destination.
	 */
	public static boolean jsFunction_scale(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		boolean success = false;
		HtmlPage activePage = DisplayUtils.getActivePage();
		if (activePage != null) {
			switch (args.length) {
			case 3:
				String src = ScriptRuntime.toString(args[0]);
				String dst = ScriptRuntime.toString(args[1]);
				int w = ScriptRuntime.toInt32(args[2]);
				String url0 = DisplayUtils.resolvePath(
						activePage.appName, src, activePage.extraParam,
						activePage.token);
				String url1 = DisplayUtils.resolvePath(
						activePage.appName, dst, activePage.extraParam,
						activePage.token);
				success = BitmapUtils.resize(url0, url1, w, 0);
				break;
			case 4:
				src = ScriptRuntime.toString(args[0]);
				dst = ScriptRuntime.toString(args[1]);
				w = ScriptRuntime.toInt32(args[2]);
				int h = ScriptRuntime.toInt32(args[3]);
				url0 = DisplayUtils.resolvePath(activePage.appName, src,
						activePage.extraParam, activePage.token);
				url1 = DisplayUtils.resolvePath(activePage.appName, dst,
						activePage.extraParam, activePage.token);
				success = BitmapUtils.resize(url0, url1, w, h);
				break;
			case 5:
				src = ScriptRuntime.toString(args[0]);
				dst = ScriptRuntime.toString(args[1]);
				w = ScriptRuntime.toInt32(args[2]);
				h = ScriptRuntime.toInt32(args[3]);
				int q = ScriptRuntime.toInt32(args[4]);
				url0 = DisplayUtils.resolvePath(activePage.appName, src,
						activePage.extraParam, activePage.token);
				url1 = DisplayUtils.resolvePath(activePage.appName, dst,
						activePage.extraParam, activePage.token);
				success = BitmapUtils.resizeWithQuality(url0, url1, w, h, q);
				break;
			default:
				break;
			}
			activePage.pendingLink = null;
		}
		return success;
	}

	/**
	 * Writes a copy of src scaled by the numeric rate to dst, at a fixed quality of 80.
	 */
	public static boolean jsFunction_scaleByRate(String src, String dst,
			Object num) {
		boolean success = false;
		HtmlPage activePage = DisplayUtils.getActivePage();
		if (activePage != null) {
			double scale = ScriptRuntime.toNumber(num);
			int q = ScriptRuntime.toInt32(80);
			String url0 = DisplayUtils.resolvePath(activePage.appName, src,
					activePage.extraParam, activePage.token);
			String url1 = DisplayUtils.resolvePath(activePage.appName, dst,
					activePage.extraParam, activePage.token);
			success = BitmapUtils.scaleByRate(url0, url1, (float) scale, q);
			activePage.pendingLink = null;
		}
		return success;
	}

	/**
	 * Writes a copy of src scaled to width w to dst; both paths are resolved against the active
	 * page.
	 */
	public static boolean jsFunction_scaleBySize(String src, String dst, int w) {
		boolean success = false;
		HtmlPage activePage = DisplayUtils.getActivePage();
		if (activePage != null) {
			String url0 = DisplayUtils.resolvePath(activePage.appName, src,
					activePage.extraParam, activePage.token);
			String url1 = DisplayUtils.resolvePath(activePage.appName, dst,
					activePage.extraParam, activePage.token);
			success = BitmapUtils.scaleBySize(url0, url1, w);
			activePage.pendingLink = null;
		}
		return success;
	}

	/**
	 * Returns the first address that is neither IPv6 nor loopback, in the system's interface
	 * enumeration order. With both Wi-Fi and mobile data up, whichever interface is listed first
	 * wins. The result is "" when no address qualifies or on any exception.
	 */
	public static String jsFunction_getNetIp() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!(ip instanceof Inet6Address) && !ip.isLoopbackAddress()) {
						String ipString = ip.getHostAddress();
						if (ipString == null) {
							ipString = "";
						}
						return ipString;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 打开系统联系人选择界面，选择结果通过回调函数返回
	 */
	public static void jsFunction_pickContacts(org.mozilla.javascript.Context globalContext,
			Scriptable thisObj, Object args[], Function funObj) {
		// The callback is replaced only when exactly one argument is given; otherwise any earlier
		// contactsCallback stays registered. The picker starts with request code 59912.
		tempthisObj = thisObj;
		if (args.length == 1) {
			contactsCallback = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent i = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(i, 59912);
	}

}
