/*
 * Builds the form-encoded getVisitDetail request under id 707. It sends the auth code as a header
 * and exactly two parameters, condition.visitId and condition.flowId, taken straight from the
 * constructor arguments without any checks.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 *
 * 获取拜访详细信息
 * 
 */
public class GetVisitDetailRequest extends VisitRequest {

	/**
	 * 
	 * @param visitId
	 *            拜访ID
	 * @param flowId
	 *            流程id
	 */
	public GetVisitDetailRequest(String authCode, String visitId, String flowId) {
		super(707);
		url = "/app/customer_visit/client/v1/getVisitDetail.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.put("condition.visitId", visitId);
		params.put("condition.flowId", flowId);

	}
}
