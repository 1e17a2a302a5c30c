/*
 * Builds a form-encoded request for a user's planned customers on one date, with the auth code
 * sent as a header.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

public class GetUserPlanCustomersRequest extends VisitRequest {

	public GetUserPlanCustomersRequest(String auth_code, String userId,
			String date) {
		super(8);
		this.path = "/app/visit/gaea/client/v2/getUserPlanCusInfos.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", auth_code);
		} catch (Exception e) {
		}

		// The user id and date are sent unchanged as the form fields conditions.userId and
		// conditions.date.
		params.put("conditions.userId", userId);
		params.put("conditions.date", date);
	}

}
