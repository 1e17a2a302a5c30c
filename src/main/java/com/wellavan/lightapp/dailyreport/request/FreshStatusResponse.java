/*
 * Parses a refresh-status reply, keeping code, message and the top-level isfresh value as raw
 * strings that stay null when their key is absent; a malformed body returns false.
 */
package com.wellavan.lightapp.dailyreport.request;

import org.json.JSONObject;

public class FreshStatusResponse extends BaseResponse {

	public String code;
	public String message;
	public String isFresh;
	public FreshStatusResponse() {
		super(205);
	}

	@Override
	public boolean parse(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			if(jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			}
			if(jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			}
			
			if(jsonObj.has("isfresh")) {
				this.isFresh = jsonObj.getString("isfresh");
			}
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
