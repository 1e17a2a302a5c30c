/*
 * Reads the optional code and message from the status reply. accepts returns true for any JSON
 * object and false when the text does not parse as one; missing keys leave the fields null.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import org.json.JSONObject;

import com.wellavan.lightapp.deptmanager.api.ApiResponse;

/**
 * 员工激活请求的回复数据
 *
 */
public class SetEmpStatusResponse extends ApiResponse{
	
	public String code;
	public String message;
	
	public SetEmpStatusResponse() {
		super(104);
	}
	
	@Override
	public boolean accepts(String result) {
		boolean bParseData = false;
		try {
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
