/*
 * Builds the request with code 1004 that posts an order id as query.order_id, form-encoded with
 * the auth-code header; PurchaseInHouseApi pairs this code with the review response.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.api;

import com.wellavan.lightapp.dms.caigouruku.inhouse.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取订单评价.
 */
public class GetOrderReviewInfoRequest extends ApiRequest {
	
	public GetOrderReviewInfoRequest(String authCode, String id) {
		super(1004);
		
		label = "/app/dms/client/v1/ordermanage_getOrderReviewInfo.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try { 
			extras.put("auth-code", authCode); 
		} catch (Exception e) {  }

		// 组织参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("query.order_id", id);
		
		attributes.putAll(map);
	}
}
