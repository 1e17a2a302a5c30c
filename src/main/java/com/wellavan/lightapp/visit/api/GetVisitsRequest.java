/*
 * Builds the form-encoded getVisits request under id 706. It sends the caller's auth code as a
 * header and copies every entry of the caller's map, which must be non-null, into params.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 *
 * 查询拜访信息
 * 
 */
public class GetVisitsRequest extends VisitRequest {

	public GetVisitsRequest(String authCode, HashMap<String, String> params) {
		super(706);
		url = "/app/customer_visit/client/v1/getVisits.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		this.params.putAll(params);

	}
}
