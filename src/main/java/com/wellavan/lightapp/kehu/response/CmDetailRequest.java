package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * The details of one customer: its configured fields with values, contact persons, dealer and
 * credit record; reply type 3, CustomerDetailResponse.
 */
public class CmDetailRequest extends CmRequest {

	public CmDetailRequest(String authCode, String cmId, HashMap<String, String> params) {
		super(3);
		url = "/app/cm/client/v2/cm_getDetail.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
		this.params.put("cmId", cmId == null ? "" : cmId);
	}
}
