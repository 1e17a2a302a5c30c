/*
 * Cordova plugin that gets one device location and returns it to JavaScript. execute resets
 * retryCount, reads an optional locationType and calls requestLocation, which lazily builds the
 * listener and LocationService, picks a provider and starts a 10-second attempt. The listener
 * stops locating and passes each result or failure to LocationResultTask or LocationTimeoutTask on
 * the UI thread. Those tasks use callback, location and retryCount on this instance and may call
 * requestLocation again.
 */
package com.wellavan.h5.location;

import android.text.TextUtils;

import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqLocationBackground extends CordovaPlugin {

	private WqCordovaActivity activity;

	/**
	 * 定位服务
	 */
	private LocationService locator;

	private BackgroundLocationListener listener;

	CallbackContext callback;

	LocationInfo location;

	int retryCount = 0;
	
	private String locationType = "0";

	/**
	 * 请求定位
	 */
	final void requestLocation() {

		if (listener == null) {
			listener = new BackgroundLocationListener();
		}

		if (locator == null) {
			locator = new LocationService(listener);
		}
		
		// Type "1" alternates providers starting with useGps, "2" always uses useBaidu, "3" always
		// uses useGps, and "0" alternates starting with useBaidu. For example, with type 0,
		// retryCount 0 picks useBaidu and retryCount 1 picks useGps.
		if("1".equals(locationType)) {
			if (retryCount % 2 == 0) {
				locator.useGps();
			} else {
				locator.useBaidu();
			}
		} else if("2".equals(locationType)) {
			locator.useBaidu();
		} else if("3".equals(locationType)) {
			locator.useGps();
		} else {
			// 交替使用两种定位方式
			if (retryCount % 2 == 0) {
				locator.useBaidu();
			} else {
				locator.useGps();
			}
		}
		
		// 设置超时(ms)
		locator.setTimeoutMillis(10 * 1000);
		locator.start(activity);
		// 定位开始
		locator.startLocating();

		// Incremented after the start, so LocationTimeoutTask sees how many attempts have already
		// been made.
		retryCount++;

	}

	private void stopLocation() {
		if (locator != null) {
			// 定位结束
			locator.stopLocating();
		}
	}

	@Override
	public boolean execute(final String action, final CordovaArgs args,
			final CallbackContext callbackContext) throws JSONException {
		activity = (WqCordovaActivity) cordova.getActivity();
		callback = callbackContext;
		// Reset on each call, so every JavaScript request gets its own retry budget and begins the
		// alternation from its first provider.
		retryCount = 0;
		if (args != null && !args.isNull(0)) {
			String parm1 = args.getString(0);
			if (!TextUtils.isEmpty(parm1) && !"null".equals(parm1)) {
				try {
					JSONObject json = new JSONObject(parm1);
					locationType = json.getString("locationType");
					// Any value outside "0" to "3" falls back to "0", as does a missing key or bad
					// JSON through the catch.
					if (!"0".equals(locationType) && !"1".equals(locationType)
							&& !"2".equals(locationType) && !"3".equals(locationType)) {
						locationType = "0";
					}
				} catch (Exception e) {
					locationType = "0";
					e.printStackTrace();
				}  
			}
		}
		requestLocation();
		return true;
	}

	@Override
	public void onDestroy() {
		if (locator != null) {
			locator.destroy();
		}
		super.onDestroy();
	}

	class BackgroundLocationListener implements LocationCallback {

		// 外部插件实例，供回调任务访问
		final WqLocationBackground outer = WqLocationBackground.this;

		/**
		 * 定位成功
		 */
		@Override
		public void onLocationSuccess(LocationInfo location) {

			WqLocationBackground.this.stopLocation();

			// 回到主线程操作UI
			activity.runOnUiThread(new LocationResultTask(this, location));

		}

		/**
		 * 定位失败
		 */
		@Override
		public void onLocationFailed() {

			WqLocationBackground.this.stopLocation();

			// 回到主线程操作UI
			activity.runOnUiThread(new LocationTimeoutTask(this));

		}

	}

}
