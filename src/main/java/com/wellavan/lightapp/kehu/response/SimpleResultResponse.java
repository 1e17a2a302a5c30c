package com.wellavan.lightapp.kehu.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.net.CmResponse;

public class SimpleResultResponse extends CmResponse {

	public String code = "";
	public String message = "";
 	
	public SimpleResultResponse() {
		super( 1 << 6 | 1 << 5 | 1 << 4);
	}
	
	@Override
	public boolean accepts(String jsonString){
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// Any JSONException, from parsing or from getString, skips to the catch and yields
			// false; code may already be set when reading message fails.
			code = jsonObject.has("code") ? jsonObject.getString("code") : "";
			message = jsonObject.has("message") ? jsonObject.getString("message") : "";
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
}
