/* Stand-in for the AMap location SDK: the locating client. There is no positioning chip or location
 * cloud behind it: the place comes from a settable source, setMockLocation(...) (tests and runs) or
 * else the system property "standin.location" ("lat,lng[,radius[,address]]"); with neither set every
 * result is "no fix" (error code ERROR_CODE_FAILURE_LOCATION, 0/0). Results reach the listener on the
 * main thread, once or every interval ms until stopLocation. */
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static Double mockLat;
	private static Double mockLng;
	private static float mockRadius;
	private static String mockAddr;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			AMapLocationListener l = listener;
			if (l != null) {
				l.onLocationChanged(current());
			}
			if (option.onceLocation) {
				started = false;
			} else if (started) {
				handler.postDelayed(this, option.interval);
			}
		}
	};

	public AMapLocationClient(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context can not be null");
		}
		this.context = context;
	}

	/**
	 * Sets the place every client reports (radius in metres, 0 = unknown; address may be null).
	 */
	public static synchronized void setMockLocation(double latitude, double longitude, float radius, String address) {
		mockLat = Double.valueOf(latitude);
		mockLng = Double.valueOf(longitude);
		mockRadius = radius;
		mockAddr = address;
	}

	public static void setMockLocation(double latitude, double longitude, String address) {
		setMockLocation(latitude, longitude, 0f, address);
	}

	/** Back to "no fix" (or the system property). */
	public static synchronized void clearMockLocation() {
		mockLat = null;
		mockLng = null;
		mockRadius = 0f;
		mockAddr = null;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		if (started) {
			return;
		}
		started = true;
		handler.post(tick);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(tick);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation current() {
		Double lat;
		Double lng;
		float radius;
		String addr;
		synchronized (AMapLocationClient.class) {
			lat = mockLat;
			lng = mockLng;
			radius = mockRadius;
			addr = mockAddr;
		}
		if (lat == null) {
			String prop = System.getProperty("standin.location");
			if (prop != null) {
				String[] p = prop.split(",", 4);
				try {
					lat = Double.valueOf(p[0].trim());
					lng = Double.valueOf(p[1].trim());
					radius = p.length > 2 ? Float.parseFloat(p[2].trim()) : 0f;
					addr = p.length > 3 ? p[3] : null;
				} catch (RuntimeException e) {
					lat = null;
				}
			}
		}
		AMapLocation loc = new AMapLocation(lat == null || lng == null ? "lbs" : LocationManager.GPS_PROVIDER);
		loc.setTime(System.currentTimeMillis());
		if (lat == null || lng == null) {
			return loc;
		}
		loc.errorCode = AMapLocation.LOCATION_SUCCESS;
		loc.locationType = AMapLocation.LOCATION_TYPE_GPS;
		loc.setLatitude(lat.doubleValue());
		loc.setLongitude(lng.doubleValue());
		if (radius > 0) {
			loc.setAccuracy(radius);
		}
		if (option.needAddress) {
			loc.address = addr;
		}
		Bundle extras = new Bundle();
		extras.putString("desc", loc.address);
		loc.setExtras(extras);
		return loc;
	}
}
