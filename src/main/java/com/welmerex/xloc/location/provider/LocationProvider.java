/*
 * Wraps the AMap and Baidu location clients behind one LocationCallback and runs whichever one
 * useAmap or useBaidu selected. Calls are expected in this order: a use method, setTimeout,
 * startLocating to build the client, then requestLocation to start it along with the optional
 * timeout timer. Each listener keeps the fix with the smallest radius in lastResult and counts
 * attempts. A fix within accuracyThreshold, or a second attempt, ends the request. stopped is
 * checked before each report so that a request that has already ended is not reported again.
 */
package com.welmerex.xloc.location.provider;

import android.content.Context;
import android.os.Looper;
import android.telephony.CellLocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welmerex.xloc.location.XlocLogger;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class LocationProvider {
	/**
	 * A positive radius of 150 or less ends the request at once.
	 */
	public static int accuracyThreshold = 150;
	private Context context;
	/**
	 * In milliseconds. At zero or less, requestLocation schedules no timer.
	 */
	private int timeout = 0;
	private BaiduListener baiduListener = null;
	private LocationClient baiduClient = null;
	private AMapListener amapListener  = null;
	public boolean baiduEnabled = false;
	public boolean amapEnabled = false;
	/**
	 * True when no request is active. Listeners and the timeout report only while it is false, and
	 * they set it true when they report.
	 */
	private boolean stopped = true;
	private Timer timer;
	private LocationCallback callback = null;
	/**
	 * Best fix of the current request, replaced only by a fix with a smaller radius. startLocating
	 * and requestLocation reset it to null.
	 */
	private LocationInfo lastResult = null;
	
	/**
	 * Counts the callbacks of the current request, successful or not. The second one ends the
	 * request even without a good fix.
	 */
	private int attempts = 0;
	
	public AMapLocationClient amapClient = null;
	public AMapLocationClientOption amapOption;
	public LocationClientOption baiduOption;

	public LocationProvider(LocationCallback callback){
		// The options are built once here and applied each time startLocating initialises a
		// client. Both request updates every 2 seconds with addresses; AMap runs without cache or
		// mock locations, and Baidu uses gcj02 coordinates.
		CellLocation.requestLocationUpdate();
		this.callback = callback;
		attempts = 0;
		
		// init Amap option
		amapOption = new AMapLocationClientOption();
	    amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
	    amapOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
	    amapOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
	    amapOption.setWifiActiveScan(true);//可选，设置是否强制刷新WIFI，默认为true，强制刷新。
	    amapOption.setMockEnable(false);//可选，设置是否允许模拟位置,默认为false，不允许模拟位置
	    amapOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
	    amapOption.setLocationCacheEnable(false);
	    
	    // init Baidu option
	    baiduOption = new LocationClientOption();
	    baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
	    baiduOption.setCoorType("gcj02");
	    baiduOption.setScanSpan(2000);
	    baiduOption.setIsNeedAddress(true);
	    baiduOption.setIsNeedLocationPoiList(true);
	}
	
	/**
	 * The client and listener are created lazily and kept; the option and listener are applied
	 * again on every call.
	 */
	private void initAmapClient(Context context) {
		if (amapListener == null) {
			amapListener = new AMapListener();
		}
		if (amapClient == null) {
			amapClient = new AMapLocationClient(context);
		}
		amapClient.setLocationOption(amapOption);
		amapClient.setLocationListener(amapListener);
	}
	
	private void initBaiduClient(Context context) {
		if (baiduClient == null) {
			baiduClient = new LocationClient(context.getApplicationContext());
		}

		if (baiduListener == null) {
			baiduListener = new BaiduListener();
		}
		
		baiduClient.setLocOption(baiduOption);
		baiduClient.registerLocationListener(baiduListener);
	}
	
	private void stopAmapLocation() {
		if (amapClient != null) {
			amapClient.stopLocation();
		}
	}
	
	private void stopBaiduLocation() {
		if (baiduClient != null) {
			baiduClient.stop();
		}
	}
	
	/**
	 * Synchronized because both the timer thread and the listener callbacks cancel the timer.
	 * Setting timer to null lets requestLocation schedule a new one.
	 */
	private synchronized void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	public void useAmap() {
		this.baiduEnabled = false;
		this.amapEnabled = true;
	}
	
	public void setTimeout(int ms) {
		timeout = ms;
	}
	
	/**
	 * Only the enabled client is initialised, so a use method must be called first. stopped stays
	 * true until requestLocation runs.
	 */
	public void startLocating(Context ctx) {
		if (this.baiduEnabled) {
			initBaiduClient(ctx);
		}
		
		if (this.amapEnabled) {
			initAmapClient(ctx);
		}
		
		this.context = ctx;
		this.attempts = 0;
		this.lastResult = null;
		this.stopped = true;
	}

	public void useBaidu() {
		this.baiduEnabled = true;
		this.amapEnabled = false;
	}
	
	/**
	 * The start methods use their clients directly, so startLocating must already have run with
	 * the same choice. A timer is scheduled only when timeout is positive and no timer is pending.
	 */
	public void requestLocation() {
		try {
			CellLocation.requestLocationUpdate();
		} catch (Exception ex) {
		}
		if (baiduEnabled) {
			startBaiduLocation();
		}
		if (amapEnabled) {
			startAmapLocation();
		}
		
		if (timeout > 0) {
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimeoutTask(), timeout);
			}
		}
		this.attempts = 0;
		this.lastResult = null;
		// Opens the request; from here on, a listener or the timeout may report.
		this.stopped = false;
	}
	
	/**
	 * Stops the enabled client, closes the request and cancels the timer. A timer task that is
	 * already running then finds timer null and returns without reporting.
	 */
	public void stopLocating() {
		if (baiduEnabled) {
			stopBaiduLocation();
		}
		if (amapEnabled) {
			stopAmapLocation();
		}
		
		this.stopped = true;
		cancelTimer();
	}
	

	public void startAmapLocation() {
		amapClient.startLocation();
	}
	
	/**
	 * The AMap client is destroyed but stays referenced. The Baidu reference is only dropped, so a
	 * later initBaiduClient builds a new client.
	 */
	public void destroy() {
		if (null != amapClient) {
			amapClient.onDestroy();
		}
		
		if (null != baiduClient) {
			baiduClient = null;
		}
	}

	public void startBaiduLocation() {
		baiduClient.start();
	}
	
	/**
	 * Called on the timer thread. It checks and sets stopped under the lock, and releases the
	 * timer, so it does not follow an earlier onLocated.
	 */
	protected void reportTimeout() {
		// The callback runs outside the lock, after both clients are stopped. It receives the best
		// fix so far, or onLocationFailed if none arrived.
		synchronized (this) {
			if (stopped || timer == null) {
				return;
			}
			stopped = true;
			cancelTimer();
		}
		stopBaiduLocation();
		stopAmapLocation();
		
		if (callback != null) {
			if (lastResult != null) {
				callback.onLocated(lastResult);
			} else {
				callback.onLocationFailed();
			}
		}
	}
	
	private class TimeoutTask extends TimerTask {
		@Override
		public void run() {
			try {
				// Gives the timer thread a Looper for code reached from the callback. Any
				// exception is logged and, when a callback is set, reported through
				// onLocationFailed.
				Looper.prepare();
				reportTimeout();
			} catch (Exception ex) {
				XlocLogger.writeLog("定位:定位定时器超时回调失败:" + ex.toString());
				if (callback != null) {
					callback.onLocationFailed();
				}
			}
		}
	}
	
	private class AMapListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				XlocLogger.writeLog("定位:高德定位返回状态码("+amapLocation.getErrorCode() + ")");
				
				// Absolute latitude and longitude both below 0.5 are treated as no fix. This still
				// counts as an attempt, and on the second attempt the request ends with
				// lastResult, which may be null.
				double latitude = Math.abs(amapLocation.getLatitude());
				double longitude = Math.abs(amapLocation.getLongitude());
				if (latitude < 0.5 && longitude < 0.5) {// 定位失败
					XlocLogger.writeLog("定位:高德定位失败("+amapLocation.getErrorCode()+") loc:"+ amapLocation.toString());
					attempts ++;
					
					if (attempts >= 2) {
						cancelTimer();
						stopAmapLocation();
						stopBaiduLocation();

						if (!stopped) {
							stopped = true;
							callback.onLocated(lastResult);
						}
					}
					
					return;
				}
				
				if (amapLocation.getErrorCode() == 0) {
					// The fix is kept only if it is the first or is more accurate. Example: a
					// stored radius of 80 is replaced by an accuracy of 40 but not by one of 120.
					if (lastResult == null || amapLocation.getAccuracy() < lastResult.getRadius()) {
						lastResult = new LocationInfo();
						lastResult.setLatitude(amapLocation.getLatitude());
						lastResult.setLongitude(amapLocation.getLongitude());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
						lastResult.setLocTime(sdf.format(amapLocation.getTime()));
						
						lastResult.setLocTime(""); // 去掉客户端时间, 让其请求服务器时间
						lastResult.setAddress(LoginUtils.formatAmapAddress(amapLocation));
						// The radius is set only when the SDK reports an accuracy; LocationFetcher
						// treats a radius of zero or less as a failed fix.
						if (amapLocation.hasAccuracy()) {
							lastResult.setRadius(amapLocation.getAccuracy());
						}
						
						// 获取定位类型
						if (amapLocation.getLocationType() == 1) {// GPS定位结果
							lastResult.locSource = LocationInfo.LOC_SOURCE_1;
						} else if (amapLocation.getLocationType() == 6) {// 网络定位结果
							lastResult.locSource = LocationInfo.LOC_SOURCE_5;
						} else if (amapLocation.getLocationType() == 5) {
							lastResult.locSource = LocationInfo.LOC_SOURCE_3;
						} else if (amapLocation.getLocationType() == 4) {
							lastResult.locSource = LocationInfo.LOC_SOURCE_4;
						} else {
							lastResult.locSource = LocationInfo.LOC_SOURCE_6;
						}
						
						lastResult.province = amapLocation.getProvince() == null ? "" : amapLocation.getProvince();
						lastResult.city = amapLocation.getCity() == null ? ""  : amapLocation.getCity();
						lastResult.cityCode = amapLocation.getCityCode() == null ? "" : amapLocation.getCityCode();
						lastResult.district = amapLocation.getDistrict() == null ? "" : amapLocation.getDistrict();	
						lastResult.street = amapLocation.getStreet() == null ? "" : amapLocation.getStreet();
						
						lastResult.locType = LocationInfo.LOC_TYPE_3;
						lastResult.mockLocation = LocationUtils.isMockLocationEnabled(context);
					}
					
					attempts ++;
					XlocLogger.writeLog("定位:高德=" + lastResult.toString());
					
					// Example: a first fix with radius 300 does not end the request. A second fix
					// of 200 replaces it and attempts reaches 2, so 200 is reported.
					if ((lastResult.getRadius() > 0 && lastResult.getRadius() <= accuracyThreshold) || attempts >= 2) {
						cancelTimer();
						stopBaiduLocation();
						stopAmapLocation();

						if (!stopped) {
							stopped = true;
							callback.onLocated(lastResult);
						}
						
						return;
					}
					
					return;
				} else {
					// Plausible coordinates but a nonzero error code. This counts as an attempt,
					// and the second attempt reports the best earlier fix or null.
					XlocLogger.writeLog("定位:高德定位失败");
					attempts ++;
					if (attempts >= 2) {
						cancelTimer();
						
						stopBaiduLocation();
						stopAmapLocation();
						if (!stopped) {
							stopped = true;
							callback.onLocated(lastResult);
						}
					}
				}
				
				return;
			} else {
				XlocLogger.writeLog("定位:高德定位amapLocation为空");
				return;
			}
		}
	}

	/**
	 * Uses the same rules as the AMap listener: near-zero coordinates and unrecognised types are
	 * failed attempts, the smallest radius wins, and a fix within the threshold or a second
	 * callback ends the request.
	 */
	public class BaiduListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation locInfo) {
			if (locInfo != null) {
				double latitude = Math.abs(locInfo.getLatitude());
				double longitude = Math.abs(locInfo.getLongitude());
				if (latitude < 0.5 && longitude < 0.5) {// 定位失败
					XlocLogger.writeLog("定位:百度定位失败("+ locInfo.getLocType() + ") loc:" + locInfo.toString());
					attempts ++;
					if (attempts >= 2) {
						cancelTimer();
						stopAmapLocation();
						stopBaiduLocation();

						if (!stopped) {
							stopped = true;
							callback.onLocated(lastResult);
						}
					}
					
					return;
				}
			} 
			
			if (locInfo == null) {
				XlocLogger.writeLog("定位:百度定位location为空");
				return;
			}
			if(locInfo.getLocType() == BDLocation.TypeGpsLocation// GPS定位结果
					|| locInfo.getLocType() == BDLocation.TypeNetWorkLocation// 网络定位结果
					|| locInfo.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				// 这里是定位成功
				if (lastResult == null || locInfo.getRadius() < lastResult.getRadius()) {
					lastResult = new LocationInfo();
					lastResult.setLatitude(locInfo.getLatitude());
					lastResult.setLongitude(locInfo.getLongitude());
					// Unlike AMap, the Baidu time is kept, so LocationFetcher records these fixes
					// without requesting a server time.
					lastResult.setLocTime(LoginUtils.formatBaiduTime(locInfo.getTime()));
					lastResult.setAddress(LoginUtils.formatBaiduAddress(locInfo));
					
					if (locInfo.hasRadius()) {
						lastResult.setRadius(locInfo.getRadius());
					}
					//百度定位返回的类型（61：GPS、161：网络、66：离线）
					if (locInfo.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
						lastResult.locSource = LocationInfo.LOC_SOURCE_1;
					} else if (locInfo.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
						lastResult.locSource = LocationInfo.LOC_SOURCE_2;
					} else if (locInfo.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
						lastResult.locSource = LocationInfo.LOC_SOURCE_4;
					} else {
						lastResult.locSource = LocationInfo.LOC_SOURCE_6;
					}
					lastResult.locType = LocationInfo.LOC_TYPE_2;
					
					lastResult.province = locInfo.getProvince() == null ? "" : locInfo.getProvince();
					lastResult.city = locInfo.getCity() == null ? ""  : locInfo.getCity();
					lastResult.cityCode = locInfo.getCityCode() == null ? "" : locInfo.getCityCode();
					lastResult.district = locInfo.getDistrict() == null ? "" : locInfo.getDistrict();		
					// Street and street number are joined with no separator, and null parts become
					// empty strings.
					lastResult.street = (locInfo.getStreet() == null ? "" : locInfo.getStreet()) + 
							(locInfo.getStreetNumber() == null ? "" : locInfo.getStreetNumber());
					
					lastResult.mockLocation = LocationUtils.isMockLocationEnabled(context);
				}
				
				attempts ++;
				XlocLogger.writeLog("定位成功 " + locInfo.getLocType() 
						+ " , baidu="
						+ lastResult.toString());
				
				if((lastResult.getRadius() > 0 && lastResult.getRadius() <= accuracyThreshold) || attempts >= 2) {
					cancelTimer();
					stopAmapLocation();
					stopBaiduLocation();

					if (!stopped) {
						stopped = true;
						callback.onLocated(lastResult);
					}
				}
			} else {
				// Any other location type counts as a failed attempt. locInfo is non-null here
				// because the null case has already returned.
				XlocLogger.writeLog("定位:百度定位失败：" + locInfo.getLocType());
				attempts ++;
				if (attempts >= 2) {
					cancelTimer();
					stopAmapLocation();
					stopBaiduLocation();

					if (!stopped) {
						stopped = true;
						callback.onLocated(lastResult);
					}
				}
			}
		}
	}
}
