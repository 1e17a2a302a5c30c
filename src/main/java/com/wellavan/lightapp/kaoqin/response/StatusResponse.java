/*
 * Reads optional code and message for code 21. Both stay null when the reply omits them, and
 * accepts returns false only when the content is not a JSON object.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends BaseResponse {

	private String code;
	private String message;
	
	public StatusResponse(){
		super(121);
	}

	public String getCode() {
		return code;
	}

	@Override
	public boolean accepts(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			if(obj.has("code")){
				code = obj.getString("code");
			}
			if(obj.has("message")){
				message = obj.getString("message");
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getMessage() {
		return message;
	}
}
