package com.wellavan.lightapp.photo.model;

/**
 * One work-photo submission as TakePhotosActivity fills it; SaveVolpDataRequest posts it as the
 * "data.*" form of saveVolpData. Unset values go as "".
 */
public class PhotoData {
	/** Id the upload service files the photos under; kept across "take another set". */
	public String acId = "";
	public String customerId = "";
	/** Photo type code, "0" for none. */
	public String picType = "";
	/** The photos' paths, comma separated. */
	public String photos = "";
	public String remark = "";

	public String radius = "";
	/** "latitude,longitude". */
	public String location = "";
	public String address = "";
	public String province = "";
	public String city = "";
	public String cityCode = "";
	public String district = "";
	public String street = "";

	public String cellId = "";
	public String countryCode = "";
	public String areaCode = "";
	public String networkCode = "";
	public String radioType = "";

	public String osVersion = "";
	public String model = "";
	/** "1" when the phone reports a mock location. */
	public String mockLocation = "";
	public String dataType = "";
	public String sourceType = "";
}
