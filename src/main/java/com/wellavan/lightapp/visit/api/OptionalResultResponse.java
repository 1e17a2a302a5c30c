/*
 * Reads code and message with optString defaults, so absent keys give "0" and ""; only malformed
 * JSON makes accepts return false.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class OptionalResultResponse extends VisitResponse {
	public String code;
	public String message;

	/**
	 * The constructor leaves code and message null until accepts runs.
	 */
	public OptionalResultResponse() {
		super(906);
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			this.code = jsonObj.optString("code", "0");
			this.message = jsonObj.optString("message", "");
		}catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
