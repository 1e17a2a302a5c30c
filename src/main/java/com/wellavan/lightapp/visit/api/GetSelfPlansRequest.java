/*
 * Builds the form-encoded getSelfPlans request under id 701. Unlike the map-taking requests, it
 * sends a single parameter, condition.flowType, copied from the caller's flowType string, plus the
 * auth-code header.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 *
 * 获取个人拜访计划列表数据
 * 
 */
public class GetSelfPlansRequest extends VisitRequest {

	/**
	 * 
	 * @param flowType
	 *            计划时间标识
	 */
	public GetSelfPlansRequest(String authCode, String flowType) {
		super(701);
		url = "/app/customer_visit/client/v1/getSelfPlans.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		params.put("condition.flowType", flowType);

	}
}
