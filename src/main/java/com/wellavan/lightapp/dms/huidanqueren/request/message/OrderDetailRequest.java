/*
 * Detail request (code 1002) that posts the order id as the form field conditions.sent_id, with
 * Content-Type and auth-code placed in extras.
 */
package com.wellavan.lightapp.dms.huidanqueren.request.message;

import com.wellavan.lightapp.dms.huidanqueren.request.ReceiptConfirmRequest;

import java.util.HashMap;

public class OrderDetailRequest extends ReceiptConfirmRequest {
	
	public OrderDetailRequest(String authCode, String orderId) {
		super(1002);

		label = "/app/dms/client/v1/getSentOrderDetailById.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("conditions.sent_id", orderId);

		attributes.putAll(data);
	}
}
