/*
 * Builds the code 1004 catalog request, which sends only the auth-code and content-type headers
 * and no form fields.
 */
package com.wellavan.lightapp.product.request.api;

import com.wellavan.lightapp.product.request.ProductRequest;

public class GetCatalogProductsRequest extends ProductRequest {
	public GetCatalogProductsRequest(String authCode) {
		super(1004);
		this.label = "/app/bas_pd/client/v1/getCatalogProducts.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}
}
