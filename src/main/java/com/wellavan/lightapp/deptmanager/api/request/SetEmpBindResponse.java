/*
 * Reads the optional code and message from the binding reply. Any JSON object counts as parsed,
 * and missing keys leave the fields null.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import org.json.JSONObject;

import com.wellavan.lightapp.deptmanager.api.ApiResponse;

/**
 * 员工绑定请求的回复数据
 *
 */
public class SetEmpBindResponse extends ApiResponse{
	
	public String code;
	public String message;
	
	public SetEmpBindResponse() {
		super(103);
	}
	
	@Override
	public boolean accepts(String result) {
		boolean bParseData = false;
		try {
			// Non-JSON text throws here and is caught, so accepts returns false.
			JSONObject json = new JSONObject(result);
			if(json.has("code")) {
				code = json.getString("code");
			}
			if(json.has("message")) {
				message = json.getString("message");
			}
			bParseData = true;
		} catch (Exception e) {
		}
		
		return bParseData;
	}
}
