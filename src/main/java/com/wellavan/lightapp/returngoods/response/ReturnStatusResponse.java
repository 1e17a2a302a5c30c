/*
 * Reads a JSON status-change reply that carries only an outcome. accepts stores code, and stores
 * message when code differs from "1". The result is false when the code key is absent, so callers
 * check code for success.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnStatusResponse extends ReturnResponse {

	public String code;
	public String message;
	
	public ReturnStatusResponse() {
		super(504);
	}

	@Override
	public boolean accepts(String content) {
		boolean result = true;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("code")) {
				code = jsonObject.getString("code");
				if (! "1".equalsIgnoreCase(code)) {
					if (jsonObject.has("message")) {
						message = jsonObject.getString("message");
					}
				}
			} else {
				result = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
