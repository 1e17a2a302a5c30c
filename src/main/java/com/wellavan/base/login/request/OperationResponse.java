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
			// Both paths return true, so malformed JSON is never reported as a failure; code and
			// message stay null.
			return true;
		} catch (Exception e) {
		}
		return true;
	}

}
