/*
 * Parses the reply that hands out a new record ID: on code "1" it keeps id in recordId, and
 * otherwise it keeps message.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.net.AllocationResponse;

import org.json.JSONObject;

/**
 * 获取Record ID的接口响应
 *
 */
public class CreateIdResponse extends AllocationResponse {

	public String code;
	public String message;
	public String recordId;
	
	public CreateIdResponse(){
		super(128);
	}

	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			if(!json.has("code"))
				return false;
			
			code = json.getString("code");
			
			if("1".equalsIgnoreCase(code)){
				if(json.has("id")){
					recordId = json.getString("id");
				}
			}else{
				if(json.has("message")){
					message = json.getString("message");
				}
			}
			
			// Any reply carrying a code returns true, even a failure; recordId stays null when
			// code "1" arrives without an id.
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
