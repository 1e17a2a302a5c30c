/*
 * Builds the form-encoded getLines request under id 801, adding the auth code as a header and
 * copying every entry of the caller's map, which must not be null, into params.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取线路列表请求
 * 
 */
public class GetLinesRequest extends VisitRequest {

	public GetLinesRequest(String authCode, HashMap<String, String> params) {
		super(801);
		url = "/app/customer_visit/client/v1/getLines.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode);
		this.params.putAll(params);
	}
}
