/*
 * Builds the form-encoded confirm-return request. The auth code goes in a header, and the caller's
 * map entries are added as they are to the request parameters.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnRequest;

import java.util.HashMap;

public class ConfirmReturnRequest extends ReturnRequest {

	public ConfirmReturnRequest(String authCode, HashMap<String, String> returnData) {
		super(5003);

		url = "/app/std_order/client/return/confirmReturn.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.putAll(returnData);
	}

}
