/*
 * Posts memo settings: every entry of the caller's map becomes a request parameter, and the auth
 * code goes in the auth_code header.
 */
package com.wellavan.base.login.request;

import java.util.Map;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 保存备忘录配置
 *
 */
public class SaveMemoSettingRequest extends LoginRequest {

	public SaveMemoSettingRequest(String authCode, Map<String, String> map) {

		super(37);
		url = "/sysapp/memo/setting/saveSetting.action";

		headers.put("auth_code", authCode);

		this.params.putAll(map);
	}
}
