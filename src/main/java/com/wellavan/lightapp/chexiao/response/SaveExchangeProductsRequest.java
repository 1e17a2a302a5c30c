/*
 * Builds a form-encoded request that submits an exchange order to a v3 .do endpoint. The caller's
 * map supplies every parameter.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 提交换货单
 * 
 */
public class SaveExchangeProductsRequest extends ChexiaoRequest {
	public SaveExchangeProductsRequest(String authCode, HashMap<String, String> map) {
		super(42);
		path = "/app/esss/carsale/client/v3/saveExchangeProducts.do";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// The map's keys must already carry the names the endpoint expects.
		params.putAll(map);
	}
}
