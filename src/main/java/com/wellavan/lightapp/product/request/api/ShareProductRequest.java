/*
 * Builds the code 1011 share request for one product id, posted as condition.id; createResponse
 * parses the reply as a UrlResponse.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.request.ProductRequest;

public class ShareProductRequest extends ProductRequest {

	public ShareProductRequest(String authCode, String id) {
		super(1011);
		this.label = "/app/bas_pd/client/fenxiang/fenXiangProduct.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("condition.id", id);
	}
}
