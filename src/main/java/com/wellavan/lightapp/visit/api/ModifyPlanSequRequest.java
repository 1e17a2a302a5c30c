/*
 * Builds the form-encoded modifyPlanSequ request under id 804, sending the auth code as a header
 * and copying the caller's ordering parameters, from a non-null map, into params.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 拜访计划排序请求
 * 
 */
public class ModifyPlanSequRequest extends VisitRequest {

	public ModifyPlanSequRequest(String authCode, HashMap<String, String> params) {
		super(804);
		url = "/app/customer_visit/client/v1/modifyPlanSequ.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode);

		this.params.putAll(params);
	}

}
