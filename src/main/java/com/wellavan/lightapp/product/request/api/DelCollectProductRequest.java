/*
 * Builds the code 1007 request that removes products from the collection, posting the id list
 * string as data.product_ids.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.request.ProductRequest;

public class DelCollectProductRequest extends ProductRequest {
	public String productIds;
	/**
	 * @param productIds 商品id列表
	 */
	public DelCollectProductRequest(String authCode, String productIds) {
		super(1007);
		this.label = "/app/bas_pd/client/v1/delCollectProduct.action";
		// The id string is kept so createResponse can pass it to DelCollectProductResponse.
		this.productIds = productIds;
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("data.product_ids", productIds);
	}

}
