/*
 * Holds a flag, enabled3, that only the constructor sets, plus code and message that accepts fills
 * from the reply; the JSON never changes enabled3.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class FlagResponse extends VisitResponse {
	public String code;
	public String message;
	public boolean enabled3;

	public FlagResponse(boolean value) {
		super(815);

		this.code = "";
		this.message = "";

		enabled3 = value;
	}

	@Override
	public boolean accepts(String json) {
		// Any exception, including malformed JSON, makes accepts return false, and fields set
		// before the failure keep their values.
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
