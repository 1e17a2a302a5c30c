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
}
