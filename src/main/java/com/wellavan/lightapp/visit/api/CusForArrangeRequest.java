/*
 * Builds a request for the cusForArrange action path, marked as form-encoded, with the auth code
 * as a header and all given parameters copied in.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 请求排班客户列表
 */
public class CusForArrangeRequest extends VisitRequest{

	public CusForArrangeRequest(String authCode, HashMap<String, String> params) {
		super(813);
		path = "/app/customer_visit/client/v1/cusForArrange.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// An exception from adding the auth-code header is ignored, so the parameters are still
		// added.
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		this.params.putAll(params);
	}

}
