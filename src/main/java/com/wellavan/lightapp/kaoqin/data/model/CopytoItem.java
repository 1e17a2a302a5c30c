package com.wellavan.lightapp.kaoqin.data.model;

import java.io.Serializable;

/**
 * One row of the copied-to-me list of attendance applications.
 */
public class CopytoItem implements Serializable {
	public String applyType = "";
	public String aprovTimeDesc = "";
	public String countTimeDesc = "";
	public String createTime = "";
	public String createTimeDesc = "";
	public String createTimeStr = "";
	public String dataId = "";
	public String dataType = "";
	public String dateTimeDesc = "";
	public String headUrl = "";
	public String id = "";
	public String missionStatus = "";
	public String stepApply = "";
	public String stepsChecked = "";
	public String timeInterval = "";
	public String timeLength = "";
	public String type = "";
	public String userFaceSmall = "";
	public String userId = "";
	public String userName = "";

	/**
	 * The list parsers fill a row under its reply names (id, type, user_name, user_face_small,
	 * date_time_desc, count_time_desc, create_time_str); the list screens read the same values
	 * under their own names.
	 */
	public void shareNames() {
		dataId = pick(dataId, id);
		applyType = pick(applyType, type);
		dataType = pick(dataType, type);
		headUrl = pick(headUrl, userFaceSmall);
		timeInterval = pick(timeInterval, dateTimeDesc);
		timeLength = pick(timeLength, countTimeDesc);
		createTime = pick(createTime, createTimeStr);
	}

	private static String pick(String value, String other) {
		return value == null || value.length() == 0 ? (other == null ? "" : other) : value;
	}
}
