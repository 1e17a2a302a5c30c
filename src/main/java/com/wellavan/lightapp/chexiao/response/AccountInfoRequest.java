/*
 * Sets up a request to a fixed v2 action path with no form parameters, only a form-encoded content
 * type and the caller's auth-code header.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class AccountInfoRequest extends ChexiaoRequest {

	public AccountInfoRequest(String authCode) {
		super(23);

		path = "/app/esss/carsale/client/v2/huoQuZhangHuXinXi.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}

}
