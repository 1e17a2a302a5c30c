package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * Plan management call; the constructor argument named params shadows the field, so this.params is
 * needed.
 */
public class ManagePlanRequest extends VisitRequest {

	public ManagePlanRequest(String auth_code,HashMap<String, String> params) {
		super(5);
		this.path = "/app/visit/gaea/client/v2/managerPlan.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// A failing header put is ignored, and the request goes out without auth-code.
		try {
			headers.put("auth-code", auth_code);
		} catch (Exception e) {
		}
		this.params.putAll(params);
	}
}
