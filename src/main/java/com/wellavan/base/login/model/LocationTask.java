package com.wellavan.base.login.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务器下发的位置采集任务（客户端检查应答 ext_data.xloc_task），也随广播 "locobj" 传递。
 */
public class LocationTask implements Serializable {
	public String taskId;
	public String userId;
	public String tenantId;
	public String imsi;
	public String esn;
	// 任务类型（应答键 status）：0 不允许定位，1、2 采集
	public String taskType;
	public String startDate;
	public String endDate;
	public String startTime;
	public String endTime;
	// 采集间隔（应答键 inteval、cell_inteval）
	public String interval;
	public String cellInterval;
	public String locType;
	public String weekId;
	public int netForce;
	public ArrayList<String> workday = new ArrayList<String>();
	public ArrayList<String> holiday = new ArrayList<String>();
}
