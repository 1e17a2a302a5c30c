/* Stand-in for the Baidu location SDK: the locating client. There is no positioning chip or location
 * cloud behind it: the place comes from a settable source, setMockLocation(...) (tests and runs) or
 * else the system property "standin.location" ("lat,lng[,radius[,address]]"); with neither set every
 * result is "no fix" (TypeCriteriaException, 0/0). Results reach the listeners on the main thread,
 * once per start or every scanSpan ms until stop. The map stand-ins read the same place (place()). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
	private static Double mockLat;
	private static Double mockLng;
	private static float mockRadius;
	private static String mockAddr;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliver();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			} else {
				started = false;
			}
		}
	};

	public LocationClient(Context context) {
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

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(tick);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	private void deliver() {
		BDLocation location = current();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}

	/**
	 * The place the stand-in reports now, with its address (whatever a client asked for): the map
	 * stand-ins (GeoCoder, PoiSearch) answer from it. A "no fix" result when none is set.
	 */
	public static BDLocation place() {
		LocationClient any = new LocationClient(null);
		any.option.isNeedAddress = true;
		return any.current();
	}

	private BDLocation current() {
		BDLocation loc = new BDLocation();
		loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		Double lat;
		Double lng;
		float radius;
		String addr;
		synchronized (LocationClient.class) {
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
		if (lat == null || lng == null) {
			return loc;
		}
		loc.locType = BDLocation.TypeGpsLocation;
		loc.latitude = lat.doubleValue();
		loc.longitude = lng.doubleValue();
		loc.radius = radius;
		loc.hasRadius = radius > 0;
		if (option.isNeedAddress) {
			loc.addrStr = addr;
		}
		return loc;
	}
}
