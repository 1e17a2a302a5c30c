package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取周期计划
 * 
 * @name CyclePlanRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取周期计划
 */
public class CyclePlanRequest extends VisitRequest {

	/**
	 * 获取周期计划
	 * 
	 * @param authCode
	 * @param conditions
	 */
	public CyclePlanRequest(String authCode, HashMap<String, String> conditions) {
		super(720);
		
		path = "/app/customer_visit/cyclePlan/getCyclePlan.do";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// This put is not guarded, so any exception from it escapes the constructor.
		headers.put("auth-code", authCode);
		
		// The caller supplies every parameter through conditions.
		params.putAll(conditions);
	}

}
