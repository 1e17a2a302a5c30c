/*
 * Parses the reply of an operation call: it reads code, checks on code "1" that any data holds a
 * JSON object, and otherwise keeps message.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.net.AllocationResponse;

import org.json.JSONObject;

/**
 * 操作接口响应
 *
 */
public class AckResponse extends AllocationResponse {

	public String code;
	public String message;
	
	public AckResponse(){
		super(131);
	}

	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			if(!json.has("code"))
				return false;

			code = json.getString("code");

			if("1".equalsIgnoreCase(code)){
				if(json.has("data")){
					// data must hold a JSON object, otherwise parsing fails
					new JSONObject(json.getString("data"));
				}
			}else{
				if(json.has("message")){
					message = json.getString("message");
				}
			}

			// Any reply carrying a code returns true, even a failure, so callers must check code
			// themselves.
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
