/*
 * Fills the inherited path, headers and params for the querySkuDetail call, with the token as the
 * auth-code header and the report id as the only form parameter.
 */
package com.wellavan.lightapp.sku.api;

import com.wellavan.lightapp.sku.http.SkuRequest;

import java.util.HashMap;

public class QuerySkuDetailRequest extends SkuRequest {
	
	public QuerySkuDetailRequest(String token, String skuReportId) {
		super(4100);
		path = "/app/sku/client/v1/querySkuDetail.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", token);
		} catch (Exception e) {
		}
		
		HashMap<String, String> mapparams = new HashMap<String, String>();
		// Unlike the optional fields in the other requests, skuReportId is put even when null or
		// empty.
		mapparams.put("skuReportId", skuReportId);
		
		params.putAll(mapparams);
	}
}
