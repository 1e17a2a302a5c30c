package com.wellavan.lightapp.kaoqin.data.model;

import java.io.Serializable;

/**
 * One shift time of a schedule.
 */
public class ScheduleTime implements Serializable {
	public String id = "";
	public String isEndNextday = "";
	public String name = "";
	public String offLatestTime = "";
	public String offTime = "";
	public String onEarliestTime = "";
	public String onTime = "";
}
