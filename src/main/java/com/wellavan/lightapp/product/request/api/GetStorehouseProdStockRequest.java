/*
 * Builds the code 1032 storehouse stock request for a product id list, parsed as
 * ProductStockResponse.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.request.ProductRequest;

import java.util.HashMap;
import java.util.Map;

public class GetStorehouseProdStockRequest extends ProductRequest {

	public GetStorehouseProdStockRequest(String authCode, String productIds, String storehouse) {
		super(1032);
		this.label = "/app/esss/carsale/client/v2/huoQuStorehouseProdStock.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		Map<String, String> map = new HashMap<String, String>();
		// These fields use the "conditions." prefix rather than "condition." as most other
		// requests do; null values are put unchanged.
		map.put("conditions.prodids", productIds);
		map.put("conditions.storehouse", storehouse);
		attributes.putAll(map);
	}

}
