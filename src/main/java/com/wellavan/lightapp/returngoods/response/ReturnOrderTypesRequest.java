/*
 * Builds a form-encoded request for the available return order types, with no parameters and the
 * auth code sent as a header.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnRequest;

public class ReturnOrderTypesRequest extends ReturnRequest {

	public ReturnOrderTypesRequest(String authCode) {
		super(5011);

		url = "/app/std_order/client/return/getReturnOrderTypes.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}

}
