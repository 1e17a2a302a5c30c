/*
 * Builds the code 1008 request for one product's sellable count, parsed as a StockResponse.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.request.ProductRequest;

public class GetProdCanSaleCountRequest extends ProductRequest {

	public GetProdCanSaleCountRequest(String authCode, String prodId, String storeId) {
		super(1008);
		this.label = "/app/tenant/stock/v1/getProdCanSaleCount.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("condition.prodId", prodId);
		// storeId is posted under the storehouse field name.
		attributes.put("condition.storehouse", storeId);
	}

}
