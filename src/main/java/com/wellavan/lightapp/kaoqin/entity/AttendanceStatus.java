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
}
