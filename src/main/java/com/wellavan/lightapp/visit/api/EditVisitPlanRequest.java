/*
 * Builds a form-encoded edit-plan request from a VisitInfo, an edit type and an optional token,
 * sending the auth code as a header.
 */
package com.wellavan.lightapp.visit.api;

import android.text.TextUtils;

import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.net.VisitRequest;

public class EditVisitPlanRequest extends VisitRequest {

	/**
	 * Holds the plan this request was built from, so the caller can reach it later.
	 */
	public VisitInfo plan;

	public EditVisitPlanRequest(String authCode, VisitInfo plan,
			String edit_type, String token) {
		super(6);
		this.plan = plan;
		 path = "/app/visit/gaea/client/v2/editVisitPlan.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Each data.* form field is filled from the VisitInfo field named on its line; for example
		// data.visit_date takes contactName.
		params.put("data.edit_type",edit_type);
		params.put("data.id", plan.customerId);
		params.put("data.customer", plan.status);
		params.put("data.visitor", plan.visitStatus);

		params.put("data.visit_date", plan.contactName);
		params.put("data.content", plan.visitType);
		
		// The token parameter is left out entirely when the token is null or empty.
		if (!TextUtils.isEmpty(token)) {
			params.put("data.token", token);
		}
	}

}
