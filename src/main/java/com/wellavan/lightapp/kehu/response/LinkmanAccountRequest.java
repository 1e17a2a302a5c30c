package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Queries a linkman account. The flag value is 32+8+1 = 41.
 */
public class LinkmanAccountRequest extends CmRequest {

	public LinkmanAccountRequest(String authCode, HashMap<String, String> params) {
		super(1 << 5 | 1 << 3 | 1 << 0);
		url = "/app/cm/client/v2/cm_queryLinkmanAccount.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		// Caller parameters are copied as given into the request.
		this.params.putAll(params);
	}

}
