/*
 * Builds a form-encoded request to the approval action, sending the auth code as a header and the
 * caller's map as request parameters.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class ApprovalRequest extends CmRequest {

	public ApprovalRequest(String authCode, HashMap<String, String> params) {
		super(1 << 4 | 1 << 3 | 1 << 2 | 1 << 0);
		url = "/app/cm/client/cm_approva/approva.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// Any exception raised while adding this header is ignored, so construction always goes on
		// to copy the parameters.
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		this.params.putAll(params);
	}

}
