/*
 * Posts visit message settings by copying every entry of the caller's map into the parameters; it
 * authenticates through the auth_code header and sets no Content-Type.
 */
package com.wellavan.base.login.request;

import java.util.Map;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 拜访消息配置
 *
 */
public class SaveVisitMessageSettingsRequest extends LoginRequest{
	public SaveVisitMessageSettingsRequest(String authCode, Map<String, String> map) {
		
		super(39);
		url = "/app/customer_visit/client/visit_message/saveSettings.action";
		
		headers.put("auth_code", authCode);
		
		this.params.putAll(map);
	}

}
