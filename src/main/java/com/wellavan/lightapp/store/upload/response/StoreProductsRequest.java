package com.wellavan.lightapp.store.upload.response;

import com.wellavan.lightapp.store.response.SubmitRequest;

/**
 * Loads (code 1023) the customer's latest store report, whose products prefill the cart; the reply
 * is a LastCartResponse. latestSign "1" asks for the latest-sign form.
 */
public class StoreProductsRequest extends SubmitRequest {

	public StoreProductsRequest(String authCode, String cmId, String latestSign) {
		super(authCode, cmId, "1".equals(latestSign));
	}
}
