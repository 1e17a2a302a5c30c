/*
 * Posts the caller's attributes as form fields, with the auth-code header, to an attendance
 * endpoint.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 
 * @description 我的审批
 */
public class MyApprovalRequest extends BaseRequest {

	public MyApprovalRequest(String authcode , HashMap<String, String> attributes){
		// Code 20 makes execute parse the reply as MyApprovalListResponse.
		super(20);
		label = "/app/kaoqin/kehuduan/v2/attHuoQuWoDeShenPi.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code",  authcode);
		}catch(Exception e){}
		this.attributes.putAll(attributes);
	}
}
