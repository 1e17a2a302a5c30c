/*
 * Builds a form-encoded delete-plan request. The auth code goes in the auth-code header and the
 * given visitId is sent as the single parameter condition.visitId, with 704 passed to
 * VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 删除计划
 * 
 * @name DeletePlanRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 删除计划
 */
public class DeletePlanRequest extends VisitRequest {

	/**
	 * 删除计划
	 * 
	 * @param authCode
	 * @param visitId
	 */
	public DeletePlanRequest(String authCode, String visitId) {
		super(704);
		
		path = "/app/customer_visit/client/v1/delPlan.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.put("condition.visitId", visitId);
	}
}
