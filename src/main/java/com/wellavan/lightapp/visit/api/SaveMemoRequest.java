package com.wellavan.lightapp.visit.api;

import java.util.Map;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * Saves a memo; every entry of data is sent as a request parameter.
 */
public class SaveMemoRequest extends VisitRequest {

	/**
	 * The token goes in the header "auth_code" with an underscore, unlike the visit requests'
	 * "auth-code".
	 */
	public SaveMemoRequest(String auth_code,Map<String, String> data) {
		super(50);
		path = "/sysapp/memo/main/saveMemoData.action";
		headers.put("auth_code", auth_code);
		params.putAll(data);
	}

}
