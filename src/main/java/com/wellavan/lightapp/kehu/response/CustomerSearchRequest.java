package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * One page of the superior customers (dealers) a customer can buy from; reply type 32.
 */
public class CustomerSearchRequest extends CmRequest {

	public CustomerSearchRequest(String authCode, HashMap<String, String> params) {
		super(32);
		url = "/app/cm/client/v2/cm_getSuperCustomers.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
	}
}
