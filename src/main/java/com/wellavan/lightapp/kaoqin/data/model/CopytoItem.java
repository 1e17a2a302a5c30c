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
}
