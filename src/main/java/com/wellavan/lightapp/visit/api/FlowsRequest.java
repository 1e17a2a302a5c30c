/*
 * Builds a form-encoded request to the get-flows path. The auth code goes in the auth-code header,
 * and every entry of conditions becomes a request parameter; 705 is passed to VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取流程
 * 
 * @name FlowsRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取流程
 */
public class FlowsRequest extends VisitRequest {

	/**
	 * 获取流程
	 * 
	 * @param authCode
	 * @param conditions
	 */
	public FlowsRequest(String authCode, HashMap<String, String> conditions) {
		super(705);
		
		path = "/app/customer_visit/client/v1/getFlows.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.putAll(conditions);
	}
}
