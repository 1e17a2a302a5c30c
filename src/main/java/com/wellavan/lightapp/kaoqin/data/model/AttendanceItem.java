package com.wellavan.lightapp.kaoqin.data.model;

import java.io.Serializable;

/**
 * One attendance time slot (or shift): its times and the sign-in/out times already recorded.
 */
public class AttendanceItem implements Serializable {
	public String id = "";
	public String isEndNextday = "";
	public String mId = "";
	public String name = "";
	public String offLatestTime = "";
	public String offTime = "";
	public String onEarliestTime = "";
	public String onTime = "";
	public String scheduleId = "";
	public String scheduleName = "";
	public String signInTime = "";
	public String signOutTime = "";
	public String title = "";
	public String earliestSignInTime = "";
	public String latestSignOutTime = "";
	public String signInId = "";
	public String signInLink = "";
	public String signOutId = "";
	public String signOutLink = "";
}
