/*
 * Builds a form-encoded request for form data under the user-defined path. It carries the auth
 * code in the auth-code header and every entry of conditions as a parameter, passing 714 to
 * VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取表单数据
 * 
 * @name FormDataRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取表单数据
 */
public class FormDataRequest extends VisitRequest {
	
	/**
	 * 获取表单数据
	 * 
	 * @param authCode
	 * @param conditions
	 */
	public FormDataRequest(String authCode, HashMap<String, String> conditions) {
		super(714);
		
		path = "/app/user_defined/client/v1/getFormData.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.putAll(conditions);
	}
	
}
