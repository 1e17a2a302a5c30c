/*
 * Builds the form-encoded getPlans request under id 702. It sends the caller's auth code as a
 * header and copies every entry of the caller's non-null map into the inherited params.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 *
 * 获取拜访计划列表
 * 
 */
public class GetPlansRequest extends VisitRequest {

	public GetPlansRequest(String authCode, HashMap<String, String> params) {
		super(702);
		url = "/app/customer_visit/client/v1/getPlans.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		this.params.putAll(params);

	}
}
