package com.wellavan.lightapp.kehu.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.net.CmResponse;

public class ResultResponse extends CmResponse {
	
	public String code;
	
	public String message;
	
	public ResultResponse() {
		super(1 << 7 | 1 << 0);
	}

	@Override
	public boolean accepts(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			
			// optString with no default yields the empty string for a missing key, so both fields
			// are non-null after a successful call.
			code = jsonObject.optString("code");
			message = jsonObject.optString("message");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
