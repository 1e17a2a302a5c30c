/*
 * Parses a reply into code and message strings, and keys missing from the reply leave the empty
 * defaults.
 */
package com.wellavan.lightapp.xgpush.request.cmd;

import com.wellavan.lightapp.xgpush.request.PushResponse;

import org.json.JSONObject;

/**
 * 修改消息
 */
public class CodeMessageResponse extends PushResponse {
	
	public String code= "";
	public String message= "";
	

	public CodeMessageResponse() {
		super(104);
	}
	

	@Override
	public boolean accepts(String response) {
		// A body that is not a JSON object returns false. A valid object with neither key is still
		// accepted.
		try {
			JSONObject jo = new JSONObject(response);
			if (jo.has("code")) {
				code = jo.getString("code");
			}
			if (jo.has("message")) {
				message = jo.getString("message");
			}
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
