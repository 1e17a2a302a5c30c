package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Queries customer business info. The flag value is 32+8 = 40.
 */
public class CustomerBusinessInfoRequest extends CmRequest {

	public CustomerBusinessInfoRequest(String authCode, HashMap<String, String> params) {
		super(1 << 5 | 1 << 3);
		url = "/app/cm/client/v2/cm_queryCustomerBusinessInfo.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// Caller parameters are copied as given into the request.
		this.params.putAll(params);
	}

}
