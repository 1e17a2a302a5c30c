/* Stand-in for the AMap location SDK: how an AMapLocationClient locates (mode, once or every interval
 * ms, whether addresses are wanted). */
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	long interval = 2000;
	boolean needAddress = true;
	boolean onceLocation;
	boolean mockEnable;
	boolean wifiActiveScan = true;
	boolean locationCacheEnable = true;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.locationMode = mode;
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = Math.max(1000, interval);
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean need) {
		this.needAddress = need;
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		this.onceLocation = once;
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean enable) {
		this.mockEnable = enable;
		return this;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean scan) {
		this.wifiActiveScan = scan;
		return this;
	}

	public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
		this.locationCacheEnable = enable;
		return this;
	}
}
