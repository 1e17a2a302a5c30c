/*
 * Builds a form-encoded request to the delete-line path. It puts the auth code in the auth-code
 * header and adds every entry of conditions as a parameter; 803 goes to VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 删除指定路线
 * 
 * @name DeleteLineRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 删除指定路线
 */
public class DeleteLineRequest extends VisitRequest {

	/**
	 * 删除指定路线
	 * 
	 * @param authCode
	 * @param conditions
	 */
	public DeleteLineRequest(String authCode, HashMap<String, String> conditions) {
		super(803);
		
		path = "/app/customer_visit/client/v1/delLine.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode);
		
		params.putAll(conditions);
	}
}
