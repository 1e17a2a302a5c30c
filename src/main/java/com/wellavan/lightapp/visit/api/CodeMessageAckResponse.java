/*
 * Reads the optional code and message from a JSON reply into public fields, defaulting to "0" and
 * an empty string when a key is missing.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class CodeMessageAckResponse extends VisitResponse {

	public String resultCode = "0";
	public String resultMessage = "";

	public CodeMessageAckResponse() {
		super(151);
	}

	@Override
	public boolean accepts(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("code", "0");
			resultMessage = jsonObject.optString("message", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true even when the body is not valid JSON; the stack trace is printed and the
		// fields keep whatever values they held before.
		return true;
	}

}
