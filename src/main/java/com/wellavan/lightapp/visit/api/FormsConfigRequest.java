/*
 * Builds a form-encoded request for a group of form templates under the user-defined path. The
 * auth code goes in the auth-code header, every entry of conditions becomes a parameter, and 716
 * is passed to VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取表单组模板
 * 
 * @name FormsConfigRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取表单组模板
 */
public class FormsConfigRequest extends VisitRequest {

	/**
	 * 获取表单组模板
	 * 
	 * @param authCode
	 * @param conditions
	 */
	public FormsConfigRequest(String authCode, HashMap<String, String> conditions) {
		super(716);
		
		path = "/app/user_defined/client/v1/getFormsConfig.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.putAll(conditions);
	}
}
