package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Deletes a customer; reply type 12, SimpleResultResponse.
 */
public class CustomerRequest extends CmRequest {

	public CustomerRequest(String authCode, String cmId) {
		super(12);
		url = "/app/cm/client/v2/cm_delete.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		this.params.put("cmId", cmId == null ? "" : cmId);
	}
}
