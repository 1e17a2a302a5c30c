/*
 * Reads only code and message, which stay null when absent. parse returns false only when the text
 * is not a valid JSON object.
 */
package com.wellavan.lightapp.dailyreport.request;

import org.json.JSONObject;

public class StatusResponse extends BaseResponse {

	public String code;
	public String message;
	
	public StatusResponse() {
		super(209);
	}

	@Override
	public boolean parse(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.has("code")) {
				code = jo.getString("code");
			}
			if (jo.has("message")) {
				message = jo.getString("message");
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
