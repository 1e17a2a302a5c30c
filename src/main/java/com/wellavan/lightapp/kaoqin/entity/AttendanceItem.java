package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;

/**
 * One clock-in of a day in the record list: time, place, status, remark and photos.
 */
public class AttendanceItem implements Serializable {
	public String attId = "";
	public String attLocation = "";
	public String attLocationA = "";
	public String attRemark = "";
	public String attStatus = "";
	public String attTime = "";
	public String attType = "";
	public String attValidatePosition = "";
	public String explain = "";
	public String id = "";
	public String location = "";
	public String offsite = "";
	public String photos = "";
	public String pictures = "";
	public String place = "";
	public String remarks = "";
	public String supplyData = "";
	public String time = "";
	public String title = "";

	/**
	 * The parser fills a flexible-post punch under its reply names (attId, attType the kind,
	 * attTime, attStatus "1" out of range, attValidatePosition "1" the kind checks the place,
	 * attLocation "lat,lng", attLocationA the address, attRemark, pictures); the record list reads
	 * the same values under its own names.
	 */
	public void shareNames() {
		id = AttendanceStatus.pick(id, attId);
		title = AttendanceStatus.pick(title, attType);
		time = AttendanceStatus.pick(time, attTime);
		offsite = AttendanceStatus.pick(offsite, attStatus);
		supplyData = AttendanceStatus.pick(supplyData, attValidatePosition);
		location = AttendanceStatus.pick(location, attLocation);
		place = AttendanceStatus.pick(place, attLocationA);
		remarks = AttendanceStatus.pick(remarks, attRemark);
		photos = AttendanceStatus.pick(photos, pictures);
	}
}
