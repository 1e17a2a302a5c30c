/*
 * Builds a form-encoded request that fetches one order by id, sending the auth code as a header
 * and the order id as the single form field "query.id".
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.order.request;

import com.wellavan.lightapp.dms.chepuxiaoshou.net.CommandRequest;

import java.util.HashMap;

/**
 * 单据详情
 * 
 *
 */
public class OrderDetailRequest extends CommandRequest {

	public OrderDetailRequest(String authCode, String orderId) {
		super(1022);
		url = "/app/dms/client/v1/cardistributionmanage_getOrderById.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("query.id", orderId);
		
		params.putAll(map);

	}
}
