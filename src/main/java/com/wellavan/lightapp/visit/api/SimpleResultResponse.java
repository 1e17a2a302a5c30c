/*
 * Reads code and message, falling back to empty strings when a key is absent. Malformed JSON makes
 * accepts return false, while exceptions other than JSONException propagate.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class SimpleResultResponse extends VisitResponse {
	public String code;
	public String message;

	public SimpleResultResponse() {
		super(904);

		this.code = "";
		this.message = "";
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			this.code = jsonObj.has("code") ? jsonObj.getString("code") : "";
			this.message = jsonObj.has("message") ? jsonObj
					.getString("message") : "";
		} catch (JSONException e) {
			return false;
		}

		return true;
	}

}
