/*
 * Sets up a request to a fixed v2 action path with no parameters, only a form-encoded content type
 * and the auth-code header supplied by the caller.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class CarCheckParamRequest extends ChexiaoRequest {

	public CarCheckParamRequest(String authCode) {
		super(33);

		path = "/app/esss/carsale/client/v2/huoQuCheLiangPanDianParam.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}

}
