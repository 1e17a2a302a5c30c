package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Searches credit data by province. The flag value is a single bit, 1<<4 = 16.
 */
public class CreditDataSearchRequest extends CmRequest {

	public CreditDataSearchRequest(String authCode, HashMap<String, String> params) {
		super(1 << 4);
		url = "/app/cm/client/cm_searchCreditDataByProvince.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// Caller parameters are copied as given into the request.
		this.params.putAll(params);
	}

}
