/*
 * Builds the form-encoded cancel-return request. The auth code goes in a header, and every entry
 * of the caller's map is added unchanged to the request parameters.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnRequest;

import java.util.HashMap;

public class CancelReturnRequest extends ReturnRequest {

	public CancelReturnRequest(String authCode, HashMap<String, String> returnData) {
		super(5004);

		url = "/app/std_order/client/return/cancelReturn.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.putAll(returnData);
	}

}
