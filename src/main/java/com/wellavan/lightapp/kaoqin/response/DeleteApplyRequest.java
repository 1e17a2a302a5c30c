/*
 * Posts the caller's attributes as form fields, with the auth-code header, to an attendance
 * endpoint.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 
 * @description 我的申请删除
 */
public class DeleteApplyRequest extends BaseRequest {
	public DeleteApplyRequest(String authcode , HashMap<String, String> attributes){
		// Code 21 makes execute parse the reply as StatusResponse.
		super(21);
		label = "/app/kaoqin/kehuduan/v2/attShanChuOneShenQing.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code",  authcode);
		}catch(Exception e){}
		this.attributes.putAll(attributes);
	}
}
