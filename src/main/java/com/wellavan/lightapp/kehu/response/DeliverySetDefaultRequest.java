package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Sets the default delivery entry. The flag value is 32+4+1 = 37.
 */
public class DeliverySetDefaultRequest extends CmRequest {

	public DeliverySetDefaultRequest(String authCode, HashMap<String, String> params) {
		super(1 << 5 | 1 << 2 | 1 << 0);
		url = "/app/cm/client/v2/cm_setDeliveryDefault.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// Caller parameters are copied as given into the request.
		this.params.putAll(params);
	}

}
