/*
 * Builds the get-memo-data request, sending the auth code in an auth_code header and copying the
 * caller's map into the parameters.
 */
package com.wellavan.lightapp.visit.api;

import java.util.Map;

import com.wellavan.lightapp.visit.net.VisitRequest;

public class GetMemoDataRequest extends VisitRequest {

	public GetMemoDataRequest(String auth_code,Map<String, String> data) {
		super(52);
		path = "/sysapp/memo/main/getMemoData.action";
		headers.put("auth_code", auth_code);
		params.putAll(data);
	}

}
