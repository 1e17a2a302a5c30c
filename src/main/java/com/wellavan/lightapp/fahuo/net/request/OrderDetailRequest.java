/*
 * Builds the order-detail request (code 1005) with form content-type and auth-code headers, and
 * sends the order id as the orderId parameter to getOrderDetail.do.
 */
package com.wellavan.lightapp.fahuo.net.request;

import java.util.HashMap;

import com.wellavan.lightapp.fahuo.net.DeliveryRequest;

/**
 * 订单详情接口请求
 *
 */
public class OrderDetailRequest extends DeliveryRequest {

	public OrderDetailRequest(String authCode, String orderId) {
		super(1005);
		label = "/app/std_order/mvc/delivery/getOrderDetail.do";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		}catch(Exception e) {}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);

		this.params.putAll(params);
	}

}
