/*
 * Builds the form-encoded registration save request, carrying the auth-code header and the
 * caller's map as is.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 注册
 */
public class RegisterSaveRequest extends BaseRequest {

	public RegisterSaveRequest(String authCode, HashMap<String, String> params) {
		super(2);
		url = "/app/attendance/client/register_save.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// An exception from adding auth-code is swallowed, so the constructor still finishes.
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		this.params.putAll(params);
	}

}
