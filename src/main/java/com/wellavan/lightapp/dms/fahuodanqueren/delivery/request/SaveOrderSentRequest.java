/*
 * Builds the request that saves a delivery for an order: code 1003, the save action path, form
 * content type and auth-code, and the token, order id, customer id, products and source storehouse
 * as form fields.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery.request;

import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryRequest;

public class SaveOrderSentRequest extends DeliveryRequest {

	public SaveOrderSentRequest(String authCode, String cmId, String orderId,
			String products, String fromStorehouse, String token) {
		super(1003);
		this.label = "/app/dms/client/v1/saveOrderSent.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			this.extras.put("auth-code", authCode);
		} catch(Exception e) {
			
		}
		
		// The values are stored as given; products is one caller-supplied string, and this class
		// neither builds nor checks it.
		this.attributes.put("conditions.token", token);
		this.attributes.put("conditions.order_id", orderId);
		this.attributes.put("conditions.cm_id", cmId);
		this.attributes.put("conditions.products", products);
		this.attributes.put("conditions.from_storehouse", fromStorehouse);
	}

}
