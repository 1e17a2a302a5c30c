package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Saves a delivery entry. The flag value is 32+2+1 = 35.
 */
public class DeliverySaveRequest extends CmRequest {

	public DeliverySaveRequest(String authCode, HashMap<String, String> params) {
		super(1 << 5 | 1 << 1 | 1 << 0);
		url = "/app/cm/client/v2/cm_saveDelivery.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// Caller parameters are copied as given into the request.
		this.params.putAll(params);
	}

}
