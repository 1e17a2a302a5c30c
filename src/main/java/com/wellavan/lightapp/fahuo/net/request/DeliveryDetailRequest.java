/*
 * Builds the delivery-detail request (code 1002) with form content-type and auth-code headers, and
 * sends the delivery id as the sentId parameter to getDeliveryDetail.do.
 */
package com.wellavan.lightapp.fahuo.net.request;

import java.util.HashMap;

import com.wellavan.lightapp.fahuo.net.DeliveryRequest;

/**
 * 发货单详情接口请求
 * 
 */
public class DeliveryDetailRequest extends DeliveryRequest {

	public DeliveryDetailRequest(String authCode, String sentId) {
		super(1002);
		label = "/app/std_order/mvc/delivery/getDeliveryDetail.do";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		}catch(Exception e) {}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sentId", sentId);

		this.params.putAll(params);
	}

}
