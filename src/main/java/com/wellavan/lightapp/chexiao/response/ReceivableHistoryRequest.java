/*
 * Sets up a form-encoded request to a v3 list endpoint with the auth code as a header and billId
 * and billType as form parameters, passed through as given.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class ReceivableHistoryRequest extends ChexiaoRequest {

	public ReceivableHistoryRequest(String authCode, String billId,
			String billType) {
		super(40);

		path = "/app/esss/carsale/client/v3/listReceiviableHistory.do";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.put("billId", billId);
		params.put("billType", billType);
	}
}
