package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;

/**
 * Filters of a report search (getBlogByFilter); the names are kept beside the ids so the
 * advanced search screen can show what was chosen.
 */
public class SearchCondition implements Serializable {

	/** "1" newer than latestTime, "2" older. */
	public String requestType = "";
	public String departIds = "";
	public String departmentNames = "";
	public String positionIds = "";
	public String positionNames = "";
	public String publishIds = "";
	public String employeeNames = "";
	public String blogTypes = "";
	public String startDate = "";
	public String endDate = "";
	public String keyword = "";
	public String latestTime = "";
	/** 1 mine, 2 my subordinates, 3 the people I follow. */
	public String peopleType = "";
	public String queryType = "";
}
