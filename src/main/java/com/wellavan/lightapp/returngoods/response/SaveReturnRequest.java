/*
 * Builds the form-encoded save-return request. The auth code is sent as a header, and the caller's
 * map entries are copied unchanged into the request parameters.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnRequest;

import java.util.HashMap;

public class SaveReturnRequest extends ReturnRequest {

	public SaveReturnRequest(String authCode, HashMap<String, String> returnData) {
		super(5002);
		
		url = "/app/std_order/client/return/saveReturn.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.putAll(returnData);
	}

}
