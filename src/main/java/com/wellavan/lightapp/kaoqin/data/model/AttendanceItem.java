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

	/**
	 * The parsers fill the slot under its reply names (mId, name, onTime, offTime, onEarliestTime,
	 * offLatestTime); the screens read the same values under their own names. signInId/signOutId
	 * (signInLink/signOutLink on the schedule screen) are the expected times the punch check
	 * compares with.
	 */
	public void shareNames() {
		id = pick(id, mId);
		mId = pick(mId, id);
		scheduleId = pick(scheduleId, mId);
		scheduleName = pick(scheduleName, name);
		title = pick(title, name);
		signInTime = pick(signInTime, onTime);
		signOutTime = pick(signOutTime, offTime);
		signInId = pick(signInId, onTime);
		signOutId = pick(signOutId, offTime);
		signInLink = pick(signInLink, onTime);
		signOutLink = pick(signOutLink, offTime);
		earliestSignInTime = pick(earliestSignInTime, onEarliestTime);
		latestSignOutTime = pick(latestSignOutTime, offLatestTime);
	}

	static String pick(String value, String other) {
		return value == null || value.length() == 0 ? (other == null ? "" : other) : value;
	}
}
