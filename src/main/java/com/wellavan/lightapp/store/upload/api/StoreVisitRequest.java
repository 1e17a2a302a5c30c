package com.wellavan.lightapp.store.upload.api;

import com.wellavan.lightapp.store.response.CheckTodayBillRequest;

/**
 * Asks (code 1024) whether the customer already has a report today for this visit; the reply is a
 * BooleanResponse.
 */
public class StoreVisitRequest extends CheckTodayBillRequest {

	public StoreVisitRequest(String authCode, String cmId, String visitImplementId) {
		super(authCode, cmId, visitImplementId);
	}
}
