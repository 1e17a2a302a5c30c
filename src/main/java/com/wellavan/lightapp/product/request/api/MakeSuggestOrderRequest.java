/*
 * Builds the code 1029 request, posting cmId as data.id; MakeSuggestOrderResponse turns the reply
 * into products and cart items.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.request.ProductRequest;

/** 
 * 使用建议订货量订货
 */

public class MakeSuggestOrderRequest extends ProductRequest {
	public MakeSuggestOrderRequest(String authCode, String cmId) {
		super(1029);
		this.label = "/app/dms/client/v1/purchasemanage_makeSuggestOrder.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("data.id", cmId);
	}
}
