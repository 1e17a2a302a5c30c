/*
 * Reads code and message from a JSON reply with optString, so missing keys become empty strings;
 * accepts returns true even for text that is not JSON.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class LenientResponse extends LoginResponse {
	public String code, message;
	
	public LenientResponse() {
		super(110);
	}

	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			this.code = jsonObject.optString("code");
			this.message = jsonObject.optString("message");
			return true;
		} catch (Exception e) {
		}
		return true;
	}

}
