/*
 * Builds the form-encoded saveLine request under id 802. It sends the auth code as a header and
 * copies every entry of the caller's non-null map into params.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 保存拜访线路
 * 
 */
public class SaveLineRequest extends VisitRequest {

	public SaveLineRequest(String authCode, HashMap<String, String> params) {
		super(802);
		url = "/app/customer_visit/client/v1/saveLine.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode);
		
		this.params.putAll(params);
	}
}
