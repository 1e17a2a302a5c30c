/*
 * Builds a form-encoded request for a single form template under the user-defined path. The auth
 * code goes in the auth-code header, and every entry of conditions is added as a parameter, with
 * 710 passed to VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取表单模板
 * 
 * @name FormConfigRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取表单模板
 */
public class FormConfigRequest extends VisitRequest {

	/**
	 * 获取表单模板
	 * 
	 * @param authCode
	 * @param conditions
	 */
	public FormConfigRequest(String authCode, HashMap<String, String> conditions) {
		super(710);
		
		path = "/app/user_defined/client/v1/getFormConfig.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.putAll(conditions);
	}
}
