/*
 * Builds a form-encoded request to the cycle-plan customer path. It sends the auth code as the
 * auth-code header and adds every entry of conditions as a request parameter, passing 719 to
 * VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取周期计划客户
 * 
 * @name CyclePlanCustomerRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取周期计划客户
 */
public class CyclePlanCustomerRequest extends VisitRequest {

	/**
	 * 获取周期计划客户
	 * 
	 * @param authCode
	 * @param conditions
	 */
	public CyclePlanCustomerRequest(String authCode, HashMap<String, String> conditions) {
		super(719);
		
		path = "/app/customer_visit/cyclePlan/getCyclePlanCustomer.do";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode);
		
		params.putAll(conditions);
	}

}
