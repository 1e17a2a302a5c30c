/*
 * Parses a JSON reply into a result code and message, falling back to "0" and an empty string for
 * absent keys.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class CodeMessageResponse extends VisitResponse {
	
	public String resultCode = "0";
	public String resultMessage = "";

	public CodeMessageResponse() {
		super(150);
	}

	@Override
	public boolean accepts(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("code","0");
			resultMessage = jsonObject.optString("message", "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Success is reported whatever the body holds; a JSONException only prints its trace and
		// leaves both fields as they were, for example still "0" and empty on a first call.
		return true;
	}

}
