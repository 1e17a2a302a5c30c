/*
 * Builds a form-encoded request that voids a sales order. A fixed check flag is set first, then
 * the caller's parameters are added.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 销售单作废
 * 
 */
public class VoidSaleOrderRequest extends ChexiaoRequest {
	public VoidSaleOrderRequest(String authCode, HashMap<String, String> map) {
		super(14);
		path = "/app/esss/carsale/client/v2/zuoFeiXiaoShouDan.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// putAll runs after this put, so a map holding data.isCheckReAndChStock replaces this
		// default "1".
		this.params.put("data.isCheckReAndChStock", "1");
		params.putAll(map);
	}
}
