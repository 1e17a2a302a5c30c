/* Stand-in for the Baidu location SDK: how a LocationClient locates (mode, coordinate system, interval
 * between results in ms, whether addresses are wanted). */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int scanSpan;
	boolean isNeedAddress;
	boolean isNeedLocationPoiList;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * Under 1000 ms locates once per start; otherwise repeats at this interval until stop.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean need) {
		this.isNeedAddress = need;
	}

	public void setIsNeedLocationPoiList(boolean need) {
		this.isNeedLocationPoiList = need;
	}

	public void setNeedDeviceDirect(boolean need) {
		this.needDeviceDirect = need;
	}
}
