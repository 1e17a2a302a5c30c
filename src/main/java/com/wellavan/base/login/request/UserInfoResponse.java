package com.wellavan.base.login.request;

import org.json.JSONObject;

import com.wellavan.base.login.net.LoginResponse;

/**
 * 获取用户信息返回解析
 *
 */
public class UserInfoResponse extends LoginResponse {

	public UserInfoResponse() {
		super(116);
	}

	/**
	 * 返回成功：true
	 */
	public boolean success;

	public String name;

	public String mobile;

	public String email;

	public String errorInfo;

	@Override
	public boolean accepts(String responsestr) {
		try {
			JSONObject obj = new JSONObject(responsestr);
			if (obj.has("code")) {
				// When code is present, name, mobile and email must also be present; a missing one
				// throws, and success is then reset to false.
				success = obj.getBoolean("code");
				name = obj.getString("name");
				mobile = obj.getString("mobile");
				email = obj.getString("email");
			}
			if (obj.has("errorInfo")) {
				errorInfo = obj.getString("errorInfo");
			}
		} catch (Exception e) {
			success = false;
		}
		// Always returns true, even on bad JSON; callers check success and errorInfo instead.
		return true;

	}

}
