/*
 * Builds the form-encoded approvalPlan request under id 806. It sends the caller's auth code as a
 * header and copies every caller-supplied parameter into the inherited params, so the map must not
 * be null.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 *
 * 审批拜访计划
 * 
 */
public class ApprovalPlanRequest extends VisitRequest {

	public ApprovalPlanRequest(String authCode, HashMap<String, String> params) {
		super(806);
		url = "/app/customer_visit/client/v1/approvalPlan.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		this.params.putAll(params);

	}
}
