package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

/**
 * Online customer query of the pickers and searches (keyword, trade type, position, page); the
 * reply, type 9, is read by NearByCustomerResponse.
 */
public class CustomerNearByRequest extends CmRequest {

	public CustomerNearByRequest(String authCode, HashMap<String, String> params) {
		super(9);
		url = "/app/cm/client/cmdlg_queryCustomers.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
	}
}
