package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Companies of the business register whose name holds a keyword, one page; reply type 13.
 */
public class CreditSearchRequest extends CmRequest {

	public CreditSearchRequest(String authCode, HashMap<String, String> params) {
		super(13);
		url = "/app/cm/client/cm_searchCreditData.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
	}
}
