package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * The activity stream of a customer (visits, photos, orders …) by kind, one page; reply type
 * 11, TagDataResponse.
 */
public class QueryRequest extends CmRequest {

	public QueryRequest(String authCode, HashMap<String, String> params) {
		super(11);
		url = "/app/cm/client/v2/cm_getDynamics.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
	}
}
