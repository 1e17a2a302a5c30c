/*
 * Builds the request that fetches one sale order's detail: code 1002, the detail action path, form
 * content type and auth-code in the extras, and the order id sent as conditions.order_id.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery.request;

import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryRequest;

import java.util.HashMap;

public class SaleOrderDetailRequest extends DeliveryRequest {

	public SaleOrderDetailRequest(String authCode, String orderId) {
		super(1002);
		this.label = "/app/dms/client/v1/getSaleOrderDetailById.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			this.extras.put("auth-code", authCode);
		} catch(Exception e) {
			
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("conditions.order_id", orderId);
		
		this.attributes.putAll(params);
	}

}
