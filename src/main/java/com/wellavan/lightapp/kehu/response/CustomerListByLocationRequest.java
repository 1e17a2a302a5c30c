package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Request for customers near a location. The flag value is 32+8+2+1 = 43.
 */
public class CustomerListByLocationRequest extends CmRequest {
	
	public CustomerListByLocationRequest(String authCode, HashMap<String, String> params) {
		super(1 << 5 | 1 << 3 | 1 << 1 | 1 << 0);
		url = "/app/cm/client/v2/cm_getCusListForMapByLocation.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// Caller parameters are copied as given, and nothing is added or removed here.
		this.params.putAll(params);
	}
	
}
