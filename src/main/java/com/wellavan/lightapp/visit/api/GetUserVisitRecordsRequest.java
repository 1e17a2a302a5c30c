package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * Fetches visit records; the constructor argument named params shadows the field, so this.params
 * is needed.
 */
public class GetUserVisitRecordsRequest extends VisitRequest {

	public GetUserVisitRecordsRequest(String auth_code,
			HashMap<String, String> params) {
		super(7);
		this.path = "/app/visit/gaea/client/v2/getUserVisitRecods.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// A failing header put is ignored, and the request then has no auth-code.
		try {
			headers.put("auth-code", auth_code);
		} catch (Exception e) {
		}

		this.params.putAll(params);
	}

}
