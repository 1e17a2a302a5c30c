/*
 * Builds the save-delivery request (code 1003) with form content-type and auth-code headers. Its
 * parameters are the order id, sending user, warehouse, modify time and token.
 */
package com.wellavan.lightapp.fahuo.net.request;

import com.wellavan.lightapp.fahuo.net.DeliveryRequest;

/**
 * 提交发货单接口请求
 *
 */
public class SaveDeliveryRequest extends DeliveryRequest {

	public SaveDeliveryRequest(String authCode, String sentUserId, String orderId, String products, String storehouse, String modifyTimeStr, String token) {
		super(1003);
		label = "/app/std_order/mvc/delivery/saveDelivery.do";

		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		}catch(Exception e) {}
		
		params.put("orderId", orderId);
		params.put("sent_user_id", sentUserId);
		// products arrives already serialized and is sent unchanged as the prods form value.
		params.put("prods", products);
		params.put("storehouse", storehouse);
		params.put("modifyTimeStr", modifyTimeStr);
		params.put("token", token);

	}

}
