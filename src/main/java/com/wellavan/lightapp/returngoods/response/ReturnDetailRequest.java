/*
 * Builds the form-encoded request for one return's details. The auth code is sent as a header, and
 * the caller's map entries are copied unchanged into the request parameters.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnRequest;

import java.util.HashMap;

public class ReturnDetailRequest extends ReturnRequest {

	public ReturnDetailRequest(String authCode, HashMap<String, String> resultData) {
		super(5007);

		url = "/app/std_order/client/return/getReturnDetail.action"; 
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.putAll(resultData);
	}

}
