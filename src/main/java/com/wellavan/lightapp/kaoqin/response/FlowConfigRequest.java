/*
 * Posts the caller's attributes, taken from any Map, as form fields with the auth-code header to a
 * flow endpoint.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.Map;

/**
 * 获取流程配置请求
 *
 */
public class FlowConfigRequest extends BaseRequest {

	public FlowConfigRequest(String authcode , Map<String, String> attributes){
		// Code 35 makes execute parse the reply as InitResponse.
		super(35);
		label = "/app/user_defined/v2/gaea/flow/exe_getFlowConfig.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code",  authcode);
		}catch(Exception e){}
		this.attributes.putAll(attributes);
	}
	
}
