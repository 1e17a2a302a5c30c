/*
 * Holds the command number that BlogApi maps to an action path and a response type, plus the
 * headers that BlogApi posts with the form.
 */
package com.wellavan.lightapp.dailyreport.request;

import java.util.HashMap;

/**
 * blog module request base class
 */
public class BlogRequest {
	protected int cmdType;
	protected HashMap<String, String> headers = new HashMap<String, String>();
	protected HashMap<String, String> params = new HashMap<String, String>();
	
	public BlogRequest(int cmdType) {
		this.cmdType = cmdType;
	}
	
	public int getCmdType() {
		return cmdType;
	}
	
	public HashMap<String, String> getHeaders() {
		return headers;
	}
}
