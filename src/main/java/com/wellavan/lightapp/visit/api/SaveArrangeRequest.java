/*
 * Builds a request for the saveArrange action path, marked as form-encoded, with the auth code as
 * a header and each given parameter copied into the request.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 保存排班内容
 */
public class SaveArrangeRequest extends VisitRequest{

	public SaveArrangeRequest(String authCode, HashMap<String, String> params) {
		super(810);
		path = "/app/customer_visit/client/v1/saveArrange.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// An exception while adding the header is ignored, so the parameters are still copied.
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		this.params.putAll(params);
	}

}
