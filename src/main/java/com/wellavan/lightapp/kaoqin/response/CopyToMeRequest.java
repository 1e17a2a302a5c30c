/*
 * Posts the caller's attributes as form fields, with the auth-code header, to an attendance
 * endpoint.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 
 * @description 抄送给我
 */
public class CopyToMeRequest extends BaseRequest {

	public CopyToMeRequest(String authcode , HashMap<String, String> attributes){
		// Code 14 makes execute parse the reply as CopyToMeListResponse.
		super(14);
		label = "/app/kaoqin/kehuduan/v2/attCopyToMeRecords.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code",  authcode);
		}catch(Exception e){}
		this.attributes.putAll(attributes);
	}
}
