/*
 * Builds a form-encoded request that asks which customers already have a plan. It sends the auth
 * code in the auth-code header, the visitor as condition.visitor and the plan date as
 * condition.planDate, and passes 711 to VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取已有计划的客户ID
 * 
 * @name ExistingPlanCustomerRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取已有计划的客户ID
 */
public class ExistingPlanCustomerRequest extends VisitRequest {

	/**
	 * 获取已有计划的客户ID
	 * 
	 * @param authCode
	 * @param visitor
	 * @param planDate
	 */
	public ExistingPlanCustomerRequest(String authCode, String visitor, String planDate) {
		super(711);
		
		path = "/app/customer_visit/client/v1/getExistsPlayCustId.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.put("condition.visitor", visitor);
		params.put("condition.planDate", planDate);
	}
}
