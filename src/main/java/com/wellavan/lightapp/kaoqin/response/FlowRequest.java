package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.Map;

/**
 * 流程工作请求类 
 *
 */
public class FlowRequest extends BaseRequest {

	/**
	 * The caller supplies the path, which execute appends to the base URL; code 36 makes the reply
	 * parse as FlowResponse.
	 */
	public FlowRequest(String authcode , String url, Map<String, String> attributes){
		super(36);
		label = url;
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code",  authcode);
		}catch(Exception e){}
		this.attributes.putAll(attributes);
	}
}
