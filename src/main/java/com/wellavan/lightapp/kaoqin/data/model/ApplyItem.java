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
	public String timeInterval = "";
	public String timeLength = "";
	public String trAddr = "";
	public String travelType = "";
	public String tripState = "";
	public String type = "";
}
