/*
 * Parses a JSON reply carrying personal contact details into public string fields, each of which
 * starts as an empty string.
 */
package com.wellavan.base.login.request;

import org.json.JSONObject;

import com.wellavan.base.login.net.LoginResponse;

/**
 * 个人信息返回解析
 *
 */
public class PersonInfoResponse extends LoginResponse {

	public PersonInfoResponse() {
		super(106);
	}

	/**
	 * 错误码id
	 */
	public String code = "";

	public String message = "";

	public String mobile = "";

	public String name = "";
	
	public String phone = "";
	
	public String qq = "";

	@Override
	public boolean accepts(String responsestr) {
		try {
			JSONObject obj = new JSONObject(responsestr);
			if (obj.has("code")) {
				code = obj.getString("code");
			}
			if (obj.has("message")) {
				message = obj.getString("message");
			}
			// Without a data object, the four contact fields keep their previous values; with one,
			// optString turns each missing key into an empty string.
			if(obj.has("data")){
				JSONObject data = obj.getJSONObject("data");
				mobile = data.optString("mobile");
				name = data.optString("name");
				phone = data.optString("phone");
				qq = data.optString("qq");
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
