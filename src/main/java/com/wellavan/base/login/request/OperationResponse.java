package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reads only code and message from the reply.
 */
public class OperationResponse extends LoginResponse {
	public String code, message;
	
	public OperationResponse() {
		super(117);
	}

	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			if(jsonObject.has("code")){
				this.code = jsonObject.getString("code");
			}

			if(jsonObject.has("message")){
				this.message = jsonObject.getString("message");
			}
			// Malformed JSON is reported as a failure; absent fields leave code and
			// message null.
			return true;
		} catch (Exception e) {
		}
		return false;
	}

}
