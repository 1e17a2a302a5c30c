package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Queries customer infos. The flag value is 16+1 = 17.
 */
public class CustomerInfosRequest extends CmRequest {

	public CustomerInfosRequest(String authCode, HashMap<String, String> params) {
		super(1 << 4 | 1 << 0);
		url = "/app/customer_visit/cm/client/v1/queryCmInfos.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// Caller parameters are copied as given into the request.
		this.params.putAll(params);
	}

}
