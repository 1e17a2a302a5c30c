/*
 * Builds a form-encoded request listing exchange products. The caller's map is copied into the
 * parameters as is.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 换货产品 列表
 * 
 */
public class QueryExchangeProductBasRequest extends ChexiaoRequest {
	public QueryExchangeProductBasRequest(String authCode, HashMap<String, String> map) {
		super(25);
		path = "/app/esss/carsale/client/v2/queryCarExchangeProductBas.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Parameter names come straight from the map keys; nothing is renamed or validated here.
		params.putAll(map);
	}
}
