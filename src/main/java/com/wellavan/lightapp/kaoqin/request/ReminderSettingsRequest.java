/*
 * Builds the form-encoded request for reminder settings; it carries only the content-type and
 * auth-code headers and no form parameters.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

/**
 * 获取提醒设置请求
 */
public class ReminderSettingsRequest extends BaseRequest {

	public ReminderSettingsRequest(String authCode) {
		super(1);
		
		url = "/app/kaoqin/kehuduan/v2/attHuoQuKaoQinTiXingSheZhiCanShu.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}

}
