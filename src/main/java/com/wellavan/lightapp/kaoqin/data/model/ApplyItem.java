package com.wellavan.lightapp.kaoqin.data.model;

import java.io.Serializable;

/**
 * One row of an attendance application list (my applications, those to approve).
 */
public class ApplyItem implements Serializable {
	public String applyType = "";
	public String approveState = "";
	public String canDelete = "";
	public String content = "";
	public String countTimeDesc = "";
	public String createTime = "";
	public String createTimeDesc = "";
	public String createTimeStr = "";
	public String dataId = "";
	public String dataType = "";
	public String dateTimeDesc = "";
	public String deletable = "";
	public String id = "";
	public String isCanDel = "";
	public String missionStatus = "";
	public String reason = "";
	public String status = "";
	public String timeInterval = "";
	public String timeLength = "";
	public String trAddr = "";
	public String travelType = "";
	public String tripState = "";
	public String type = "";

	/**
	 * The list parsers fill a row under its reply names (id, type, mission_status, reason,
	 * date_time_desc, count_time_desc, create_time_str, is_can_del, travel_type); the list screens
	 * read the same values under their own names.
	 */
	public void shareNames() {
		dataId = pick(dataId, id);
		applyType = pick(applyType, type);
		dataType = pick(dataType, type);
		approveState = pick(approveState, missionStatus);
		content = pick(content, reason);
		timeInterval = pick(timeInterval, dateTimeDesc);
		timeLength = pick(timeLength, countTimeDesc);
		createTime = pick(createTime, createTimeStr);
		canDelete = pick(canDelete, isCanDel);
		deletable = pick(deletable, isCanDel);
		status = pick(status, isCanDel);
		tripState = pick(tripState, travelType);
	}

	private static String pick(String value, String other) {
		return value == null || value.length() == 0 ? (other == null ? "" : other) : value;
	}
}
