/*
 * Sets up a form-encoded request to a v3 endpoint with the auth code as a header and a single
 * carId form parameter, passed through unchanged.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class CarDistScheduleRequest extends ChexiaoRequest {

	public CarDistScheduleRequest(String authCode, String carId) {
		super(49);

		path = "/app/esss/carsale/client/v3/queryCarDistSched.do";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.put("carId", carId);
	}

}
