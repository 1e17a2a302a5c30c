/*
 * Parses a reply that holds only code and message. Absent keys keep the empty strings set by the
 * constructor, and any exception makes accepts return false.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class ResultResponse extends VisitResponse {
	public String code;
	public String message;

	public ResultResponse() {
		super(803);

		this.code = "";
		this.message = "";
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			if (jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			}

			if (jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

}
