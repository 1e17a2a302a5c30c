/*
 * Builds the request with code 1002 that posts one inbound-order id as query.id, form-encoded with
 * the auth-code header; PurchaseInHouseApi pairs code 1002 with the detail response that parses
 * the reply.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.api;

import com.wellavan.lightapp.dms.caigouruku.inhouse.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取采购入库单详细.
 */
public class GetPurchaseInHouseByIdRequest extends ApiRequest {
	
	public GetPurchaseInHouseByIdRequest(String authCode, String id) {
		super(1002);
		
		label = "/app/dms/client/v1/purchaseinhousemanage_getPurchaseInHouseById.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try { 
			extras.put("auth-code", authCode); 
		} catch (Exception e) {  }

		// 组织参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("query.id", id);
		
		attributes.putAll(map);
	}
}
