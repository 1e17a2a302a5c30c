/*
 * Runs one location request for a task and stores the result as a record in LocationStore.
 * startLocating sets up a LocationProvider with ServiceListener as its callback. The provider
 * answers through onLocated or onLocationFailed, and each of these stops locating first. A fix
 * that has no time is held in lastLocation while a server-time request runs; ServerTimeHandler
 * then sets the time, records the fix and calls the completion callback. Failures, and fixes with
 * no positive radius, save cell info instead.
 */
package com.welmerex.xloc.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.xloc.broadcast.LocAlarmHelper;
import com.welmerex.xloc.config.AppLocConfig;
import com.welmerex.xloc.config.LocationRecord;
import com.welmerex.xloc.db.LocationStore;
import com.welmerex.xloc.location.provider.LocationProvider;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.SystemTimeRequest;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;

public class LocationFetcher {
	private Context  context;
	
	private ServiceListener serviceListener;
	private LocationProvider locator;
	
	private boolean idle = true;
	private int taskId;
	public LocationFetcher(Context ctx, int id) {
		this.context = ctx;
		this.taskId = id;
	}	
	
	/**
	 * Built when the fetcher is constructed, so it binds to the Looper of the constructing thread,
	 * and server-time results are handled on that thread.
	 */
	private Handler handler = new ServerTimeHandler(this);

	/**
	 * The fix waiting for a server time. ServerTimeHandler reads and records it, so it must be set
	 * before the time request starts.
	 */
	LocationInfo lastLocation;
	/**
	 * Builds a LocationRecord from loc plus the device state at the moment of the call (GPS
	 * provider enabled, uptime, current cell) and inserts it under "CellID".
	 */
	void recordLocation(LocationInfo loc) {
		LocationRecord lr = new LocationRecord();
		lr.remark = "";
		lr.type = "gcj";
		lr.status = 0;
		lr.latitude = String.valueOf(loc.getLatitude());
		lr.longitude = String.valueOf(loc.getLongitude());
		lr.accuracy = String.valueOf(loc.getRadius());
		lr.address = loc.toLogString();
		lr.updateTime = loc.getLocTime();
		lr.valid = "1";

		LocationManager locMgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		if (locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			lr.gpsOpen = "1";
		} else {
			lr.gpsOpen = "0";
		}
		lr.taskId = String.valueOf(taskId);
		
		lr.startupTime = String.valueOf(FileUtil.getUptime());
		
		CellLocator cLocator = CellLocator.getInstance();
		CellInfo cInfo = cLocator.getCellInfo(context);
		// With no cell info, bssid and cellId are empty and radioType is left unset. Otherwise
		// bssid joins country, network, area, signal and accuracy, each followed by "$", for
		// example "1$2$3$4$5$".
		if (cInfo == null) {
			lr.bssid = "";
			
			lr.cellId = "";
		} else {
			lr.cellId = String.valueOf(cInfo.cellId);
			lr.radioType = cInfo.radioType;
			StringBuilder cBuilder = new StringBuilder();
			cBuilder.append(cInfo.countryCode);
			cBuilder.append("$");
			cBuilder.append(cInfo.networkCode);
			cBuilder.append("$");
			cBuilder.append(cInfo.areaCode);
			cBuilder.append("$");
			cBuilder.append(cInfo.signalStrength);
			cBuilder.append("$");
			cBuilder.append(cInfo.accuracy);
			cBuilder.append("$");
			lr.bssid = cBuilder.toString();
		}
		
		// Maps the source constant to a stored code from "0" to "4". Any other source, including
		// LOC_SOURCE_6 as set by the provider, is stored as "9".
		if (LocationInfo.LOC_SOURCE_1 == loc.locSource) {
			lr.locType = "0";
		} else if (LocationInfo.LOC_SOURCE_5 == loc.locSource) {
			lr.locType = "1";
		} else if (LocationInfo.LOC_SOURCE_3 == loc.locSource) {
			lr.locType = "2";
		} else if (LocationInfo.LOC_SOURCE_2 == loc.locSource) {
			lr.locType = "3";
		} else if (LocationInfo.LOC_SOURCE_4 == loc.locSource) {
			lr.locType = "4";
		} else {
			lr.locType = "9";
		}
		
		LocationStore.getInstance(context).insertRecord(lr, "CellID");
	}

	class ServiceListener implements LocationCallback {
		@Override
		public void onLocationFailed() {
			// Stops the provider and marks the fetcher idle before falling back to cell info.
			stopLocating();

			LocAlarmHelper.saveCellInfo(context,taskId);
			if (callback != null) {
				callback.onComplete();
			}
			return;
		}

		@Override
		public void onLocated(LocationInfo loc) {
			stopLocating();
			// A null fix, or a radius of zero or less, is handled like a failure. The provider can
			// pass a null lastResult here after repeated failed attempts.
			if (loc == null || loc.getRadius() <= 0) {// 网络定位失败
				XlocLogger.writeLog("获取基站数据");
				LocAlarmHelper.saveCellInfo(context,taskId);
				if (callback != null) {
					callback.onComplete();
				}
				return;
			}
			
			// AMap fixes arrive with an empty time because the provider clears it, so they take
			// this branch and wait for a server time. Baidu fixes carry a time and are recorded at
			// once.
			if (TextUtils.isEmpty(loc.getLocTime())) {
				lastLocation = loc;
				XlocLogger.writeLog("获取服务器时间");
				SystemTimeRequest request = new SystemTimeRequest(
						LoginConfig.getInstance().getToken(
								ExmobiApp.getInstance().getApplicationContext()));

				// The request runs on its own thread and posts its result to handler. Completion
				// is signalled later from ServerTimeHandler, not here.
				RequestThread rt = new RequestThread(handler, request);
				rt.start();
			} else {
				recordLocation(loc);
				
				if (callback != null) {
					callback.onComplete();
				}
			}
		}
	}

	/**
	 * Set this before startLocating, or completion goes unreported; when the callback is null,
	 * onComplete is simply skipped.
	 */
	public void setCallback(CompleteCallback callback) {
		this.callback = callback;
	}
	CompleteCallback callback;
	public interface CompleteCallback {
		void onComplete();
	}
	
	/**
	 * loctype must not be null. The second and fourth types select AMap; the third type and any
	 * other value select Baidu. The listener and provider are created once and reused on later
	 * calls.
	 */
	public void startLocating(String loctype) {
		if (serviceListener == null) {
			serviceListener = new ServiceListener();
		}
		if (locator == null) {
			locator = new LocationProvider(serviceListener);
		}
		if (loctype.equalsIgnoreCase(AppLocConfig.locTypeSecond)) {
			locator.useAmap();
		} else if (loctype.equalsIgnoreCase(AppLocConfig.locTypeThird)) {
			locator.useBaidu();
		} else if (loctype.equalsIgnoreCase(AppLocConfig.locTypeFourth)) {
			locator.useAmap();
		} else {
			locator.useBaidu();
		}
		
		// If neither the accuracy threshold nor the attempt limit ends the request within 15
		// seconds, the provider's timer reports the best fix so far, or a failure.
		locator.setTimeout(15000);
		locator.startLocating(context);
		idle = false;

		locator.requestLocation();
	}
	
	/**
	 * True before the first request and after each stopLocating, which both listener callbacks
	 * call.
	 */
	public boolean isIdle() {
		return idle;
	}

	public void stopLocating() {
		if (locator != null) {
			locator.stopLocating();
		}
		idle = true;
	}
	
	/**
	 * Releases the provider's clients but keeps locator itself, so a later startLocating reuses
	 * this object.
	 */
	public void destroyLocator() {
		if (locator != null) {
			locator.destroy();
		}
	}
}
