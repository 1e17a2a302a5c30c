package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;

/**
 * What a new report sends: text, template values, where it was written and who sees it.
 */
public class BlogDraft implements Serializable {

	public String content = "";
	public String modelValue = "";
	public String modelId = "";
	public String terminalType = "2";
	public String locationType = "";
	public String locationC = "";
	public String locationA = "";
	public String blogType = "";
	public String blogTypeName = "";
	public String copyTo = "";
}
