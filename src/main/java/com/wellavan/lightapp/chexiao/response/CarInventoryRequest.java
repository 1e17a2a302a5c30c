/*
 * Sets up a request to a fixed v2 action path with no parameters, only a form-encoded content type
 * and the caller's auth-code header.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class CarInventoryRequest extends ChexiaoRequest {

	public CarInventoryRequest(String authCode) {
		super(4098);

		path = "/app/esss/carsale/client/v2/huoQuCheLiangKuCun.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}
}
