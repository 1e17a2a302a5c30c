/*
 * Builds a form-encoded request that saves exchange products. All caller map entries are forwarded
 * as parameters.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 保存换货产品
 * 
 */
public class SaveExchangeProductBasRequest extends ChexiaoRequest {
	public SaveExchangeProductBasRequest(String authCode, HashMap<String, String> map) {
		super(30);
		path = "/app/esss/carsale/client/v2/saveCarExchangeProductBas.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Keys from the map are used verbatim as parameter names.
		params.putAll(map);
	}
}
