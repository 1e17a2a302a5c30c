/*
 * Builds the form-encoded request that fetches attendance settings, with the auth-code header and
 * the caller's parameters.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 获取考勤参数
 */
public class AttendanceSettingsRequest extends BaseRequest {

	public AttendanceSettingsRequest(String authCode,
			HashMap<String, String> params) {
		super(8);
		url = "/app/kaoqin/kehuduan/v2/attHuoQuKaoQinCanShu.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		// Keys are copied unchanged, without the "data." prefix; a null map throws.
		this.params.putAll(params);
	}

}
