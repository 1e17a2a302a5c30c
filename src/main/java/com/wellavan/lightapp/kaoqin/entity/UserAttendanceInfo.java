package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of one employee in the flexible-post clock-in record list.
 */
public class UserAttendanceInfo implements Serializable {
	public ArrayList<AttendanceItem> attInfos = new ArrayList<AttendanceItem>();
	public String date = "";
	public String headUrl = "";
	public String name = "";
	public String otherInfo = "";
	public String reason = "";
	public String time = "";
	public String userFaceSmall = "";
	public String userName = "";
	public String week = "";

	/** The parser fills the day under its reply names (userName, userFaceSmall); the list reads name and headUrl. */
	public void shareNames() {
		name = AttendanceStatus.pick(name, userName);
		headUrl = AttendanceStatus.pick(headUrl, userFaceSmall);
	}
}
