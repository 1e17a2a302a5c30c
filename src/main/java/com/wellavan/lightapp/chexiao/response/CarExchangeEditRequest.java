/*
 * Sets up a request to a v2 action path with no parameters, carrying only the form-encoded content
 * type and the caller's auth-code header.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 车销：车辆信息-换车
 * 
 */
public class CarExchangeEditRequest extends ChexiaoRequest {

	public CarExchangeEditRequest(String authCode) {
		super(32);

		path = "/app/esss/carsale/client/v2/goCarExchangeProductBasEdit.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}

}
