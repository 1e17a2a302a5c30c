package com.wellavan.lightapp.xgpush.request.cmd;

import com.wellavan.lightapp.xgpush.request.PushResponse;

import org.json.JSONObject;

/**
 * 收到推送的回执应答
 */
public class ResultResponse extends PushResponse {

	public String code = "";
	public String message = "";

	public ResultResponse() {
		super(1);
	}

	@Override
	public boolean accepts(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			code = jo.optString("code");
			message = jo.optString("message");
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
