package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;

/**
 * The state of one clock-in after it was submitted: time, place, location check and remark.
 */
public class AttendanceStatus implements Serializable {
	public String addr = "";
	public String address = "";
	public String dakaTime = "";
	public String explainFlag = "";
	public String extra = "";
	public String isFill = "";
	public String lateCode = "";
	public String latitude = "";
	public String lcAddr = "";
	public String lcDeviation = "";
	public String lcLoc = "";
	public String lcStatus = "";
	public String loc = "";
	public String longitude = "";
	public String offPostCode = "";
	public String offsite = "";
	public String photo = "";
	public String punchTime = "";
	public String recordId = "";
	public String remark = "";
	public String rgId = "";
	public String rgTime = "";
	public String status = "";
	public String statusText = "";
	public String supply = "";
	public String timeStatus = "";

	/**
	 * The parsers fill a clock-in result under its reply names (rgId, timeStatus, lcStatus the
	 * out-of-range flag, isFill, rgTime, addr, loc "lat,lng"); the screens read the same values
	 * under their own names.
	 */
	public void shareNames() {
		recordId = pick(recordId, rgId);
		status = pick(status, timeStatus);
		offsite = pick(offsite, lcStatus);
		supply = pick(supply, isFill);
		dakaTime = pick(dakaTime, rgTime);
		punchTime = pick(punchTime, rgTime);
		address = pick(address, addr);
		String[] parts = loc.split(",");
		if (parts.length == 2) {
			latitude = pick(latitude, parts[0].trim());
			longitude = pick(longitude, parts[1].trim());
		}
	}

	static String pick(String value, String other) {
		return value == null || value.length() == 0 ? (other == null ? "" : other) : value;
	}
}
