package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Queries customer info for a set of ids. The flag value is 16+4+2 = 22.
 */
public class CustomerInfoByIdsRequest extends CmRequest {

	public CustomerInfoByIdsRequest(String authCode,
			HashMap<String, String> params) {
		super(1 << 4 | 1 << 2 | 1 << 1);
		url = "/app/customer_visit/cm/client/v1/queryCmInfoByIds.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// The ids arrive inside the caller's map, and that map is copied whole.
		this.params.putAll(params);
	}

}
