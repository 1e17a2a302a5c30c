package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;

/**
 * A report template (blog model): blogType 1 daily, 5 week, 6 month, 2 share; an empty
 * modelFormat means a free-text report.
 */
public class DailyReportModel implements Serializable {

	public String modelId = "";
	public String modelName = "";
	public String modelFormat = "";
	public String blogType = "";
	public String modelKey = "";
	public String visibleRange = "";
}
