/*
 * Builds a form-encoded request for other form data under the user-defined path. The auth code is
 * sent in the auth-code header, and every entry of conditions is added as a request parameter,
 * with 718 passed to VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取其他表单数据
 * 
 * @name OtherFormDataRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取其他表单数据
 */
public class OtherFormDataRequest extends VisitRequest {

	/**
	 * 获取其他表单数据
	 * 
	 * @param authCode
	 * @param conditions
	 */
	public OtherFormDataRequest(String authCode, HashMap<String, String> conditions) {
		super(718);
		
		path = "/app/user_defined/client/v1/getOtherFormData.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.putAll(conditions);
	}
	
}
