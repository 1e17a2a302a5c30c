/*
 * Sets up a request to a v3 endpoint with no parameters, carrying only a form-encoded content type
 * and the caller's auth-code header.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class ExchangeActivityRequest extends ChexiaoRequest {

	public ExchangeActivityRequest(String authCode) {
		super(41);

		path = "/app/esss/carsale/client/v3/getExchangePdActivity.do";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}
}
