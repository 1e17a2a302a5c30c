/*
 * Posts the caller's attributes as form fields, with the auth-code header, to an attendance
 * endpoint.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 
 * @description 我的申请项目数据
 */
public class MyApplyDataRequest extends BaseRequest {
	public MyApplyDataRequest(String authcode , HashMap<String, String> attributes){
		// Code 12 makes execute parse the reply as MyApplyListResponse.
		super(12);
		label = "/app/kaoqin/kehuduan/v2/attHuoQuWoDeShenQingData.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code",  authcode);
		}catch(Exception e){}
		this.attributes.putAll(attributes);
	}
}
