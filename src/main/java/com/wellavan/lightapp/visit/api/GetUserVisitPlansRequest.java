/*
 * Builds a form-encoded query for a user's visit plans, sending the auth code as a header and
 * every entry of the caller's map as a parameter.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

public class GetUserVisitPlansRequest extends VisitRequest {

	public GetUserVisitPlansRequest(String auth_code,HashMap<String,String> data) {
		super(1);
		this.path = "/app/visit/gaea/client/v2/getUserVisitPlanInfos.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", auth_code);
		} catch (Exception e) {
		}

		params.putAll(data);
	}

}
