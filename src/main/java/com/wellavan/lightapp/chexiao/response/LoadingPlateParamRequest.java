/*
 * Sets up a request to a fixed v2 action path with no parameters, carrying only a form-encoded
 * content type and the caller's auth-code header.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class LoadingPlateParamRequest extends ChexiaoRequest {

	public LoadingPlateParamRequest(String authCode) {
		super(6);

		path = "/app/esss/carsale/client/v2/huoQuZhuangChePaiZhaoParam.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}

}
