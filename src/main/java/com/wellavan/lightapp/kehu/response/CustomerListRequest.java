package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * One page of the customer roster / the customers of the map sketch; reply type 33.
 */
public class CustomerListRequest extends CmRequest {

	public CustomerListRequest(String authCode, HashMap<String, String> params) {
		super(33);
		url = "/app/cm/client/v2/cm_getRoster.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
	}
}
