/*
 * Builds the code 1006 request that adds one product to the collection, posting its id as
 * data.product_id with the auth-code header.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.ProductRequest;

/**
 * 收藏商品请求
 */

public class AddCollectProductRequest extends ProductRequest {
	public Product product;
	public AddCollectProductRequest(String authCode, Product product) {
		super(1006);
		this.label = "/app/bas_pd/client/v1/addCollectProduct.action";
		// The product is kept so createResponse can hand it to AddCollectProductResponse.
		this.product = product;
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("data.product_id", product.getId());
	}
}
