package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * The form of a new customer: the fields configured for its trade type and the contact-person
 * fields; reply type 1, CustomerAddFormResponse.
 */
public class CustomerFormRequest extends CmRequest {

	public CustomerFormRequest(String authCode, String cmId, HashMap<String, String> params) {
		super(1);
		url = "/app/cm/client/v2/cm_getForm.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
		if (cmId != null && cmId.length() > 0) {
			this.params.put("cmId", cmId);
		}
	}
}
