/* Stand-in for the Baidu location SDK: one location result (type, point, accuracy radius in metres,
 * time "yyyy-MM-dd HH:mm:ss", address parts). */
package com.baidu.location;

import java.util.List;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	/** No fix could be had. */
	public static final int TypeCriteriaException = 62;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	int locType = TypeCriteriaException;
	double latitude;
	double longitude;
	float radius;
	boolean hasRadius;
	String time;
	String addrStr;
	String province;
	String city;
	String cityCode;
	String district;
	String street;
	String streetNumber;
	List<Poi> poiList;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public boolean hasRadius() {
		return hasRadius;
	}

	public String getTime() {
		return time;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}

	@Override
	public String toString() {
		return "locType=" + locType + " lat=" + latitude + " lng=" + longitude + " radius=" + radius
				+ " time=" + time + " addr=" + addrStr;
	}
}
