/*
 * Reads code and message from a JSON reply with optString, so absent keys become empty strings; a
 * parse failure is printed and accepts returns false.
 */
package com.wellavan.lightapp.kehu.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.net.CmResponse;

public class StatusResponse extends CmResponse {

	public String code;
	public String message;

	public StatusResponse() {
		super(120);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			
			code = body.optString("code");
			message = body.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
