/*
 * Reads code and message from a JSON acknowledgement reply; accepts returns false when the text
 * fails to parse.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeMessageAckResponse extends BaseResponse {

	/** 响应码 */
	public String code;
	
	/**
	 * 提示信息
	 */
	public String message; 
	
	public CodeMessageAckResponse() {
		super(138);
	}

	@Override
	public boolean accepts(String body) {
		try {
			JSONObject jo = new JSONObject(body);
			// A missing "code" reads as "0" and a missing message as empty text; only
			// JSONException is caught, so other exceptions reach the caller.
			code = jo.optString("code", "0");
			message = jo.optString("message", "");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
