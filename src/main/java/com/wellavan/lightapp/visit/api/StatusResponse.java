/*
 * Parses a generic status reply under id 903 into its code and message strings, returning false
 * when the text is not JSON.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class StatusResponse extends VisitResponse {

	public String code = "";
	public String message = "";

	public StatusResponse() {
		super(903);
	}

	@Override
	public boolean accepts(String response) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(response);
			// On a successful parse, a missing key resets its field to empty rather than keeping
			// the value left by an earlier reply.
			code = jobj.has("code") ? jobj.getString("code") : "";
			message = jobj.has("message") ? jobj.getString("message") : "";
		} catch (JSONException ex) {
			return false;
		}
		return true;

	}

}
