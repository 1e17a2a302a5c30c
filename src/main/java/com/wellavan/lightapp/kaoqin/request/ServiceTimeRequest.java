/*
 * Builds the form-encoded request for the server time, carrying just the content-type and
 * auth-code headers and no form parameters.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

public class ServiceTimeRequest extends BaseRequest {

	public ServiceTimeRequest(String authCode, HashMap<String, String> params) {
		super(3);
		url = "/app/attendance/client/get_service_time.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}

}
