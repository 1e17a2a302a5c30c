/* Stand-in for the AMap location SDK: one location result, an android.location.Location with an error
 * code (0 = fix), a location type (1 = GPS) and address parts. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public static final int LOCATION_SUCCESS = 0;
	/** No fix could be had. */
	public static final int ERROR_CODE_FAILURE_LOCATION = 6;
	public static final int LOCATION_TYPE_GPS = 1;

	int errorCode = ERROR_CODE_FAILURE_LOCATION;
	int locationType;
	String address;
	String province;
	String city;
	String cityCode;
	String district;
	String street;

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getLocationType() {
		return locationType;
	}

	public String getAddress() {
		return address;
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

	@Override
	public String toString() {
		return "errorCode=" + errorCode + " type=" + locationType + " lat=" + getLatitude() + " lng="
				+ getLongitude() + " accuracy=" + getAccuracy() + " address=" + address;
	}
}
