/*
 * Builds the delete-memo request: the auth code goes in an auth_code header, with an underscore
 * rather than a hyphen, and the caller's map becomes the parameters.
 */
package com.wellavan.lightapp.visit.api;

import java.util.Map;

import com.wellavan.lightapp.visit.net.VisitRequest;

public class DelMemoRequest extends VisitRequest {

	public DelMemoRequest(String auth_code,Map<String, String> data) {
		super(51);
		path = "/sysapp/memo/main/delMemoData.action";
		headers.put("auth_code", auth_code);
		params.putAll(data);
	}

}
