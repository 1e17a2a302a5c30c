/*
 * Sets up a form-encoded request to a v3 endpoint that sends the auth code as a header and cmId
 * and cmName as form parameters, exactly as given and with no defaults.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class CanUseBalanceRequest extends ChexiaoRequest {
	public CanUseBalanceRequest(String authCode, String cmId, String cmName) {
		super(47);

		path = "/app/esss/carsale/client/v3/getCanUseBalanceByCmId.do";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.put("cmId", cmId);
		params.put("cmName", cmName);
	}
}
