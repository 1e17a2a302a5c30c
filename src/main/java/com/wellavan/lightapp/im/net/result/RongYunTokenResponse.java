package com.wellavan.lightapp.im.net.result;

import com.wellavan.lightapp.im.net.ChatResponse;

import org.json.JSONObject;

/**
 * 融云 token: data.token, the token to connect with.
 */
public class RongYunTokenResponse extends ChatResponse {
	public String token = "";

	@Override
	protected void parseData(JSONObject json) throws Exception {
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			token = data.optString("token", "");
		}
	}
}
