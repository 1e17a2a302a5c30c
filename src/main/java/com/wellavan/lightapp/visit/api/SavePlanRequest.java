/*
 * Builds the form-encoded savePlan request under id 703, sending the auth code as a header and
 * copying every entry of the caller's map, which must not be null, into params.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 保存拜访计划
 * 
 */
public class SavePlanRequest extends VisitRequest {

	public SavePlanRequest(String authCode, HashMap<String, String> params) {
		super(703);
		url = "/app/customer_visit/client/v1/savePlan.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		this.params.putAll(params);

	}
}
