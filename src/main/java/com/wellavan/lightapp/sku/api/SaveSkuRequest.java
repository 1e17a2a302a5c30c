/*
 * Packs an SKUReport into form parameters for the saveSku call, with the token as the auth-code
 * header.
 */
package com.wellavan.lightapp.sku.api;

import com.wellavan.lightapp.sku.model.SKUReport;
import com.wellavan.lightapp.sku.http.SkuRequest;

import java.util.HashMap;

public class SaveSkuRequest extends SkuRequest {
	
	public SaveSkuRequest(String token, SKUReport skuReport, String timestamp) {
		super(4098);
		
		path = "/app/sku/client/v1/saveSku.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", token);
		} catch (Exception e) {
		}
		
		// All five report fields are put without empty checks, so null fields reach params as null
		// values; skuReport itself must not be null.
		HashMap<String, String> mapparams = new HashMap<String, String>();
		
		mapparams.put("sku.visitImplementId", skuReport.visitImplementId);
		mapparams.put("sku.cmId", skuReport.cmId);
		mapparams.put("sku.pic", skuReport.pic);
		mapparams.put("sku.remarks", skuReport.remarks);
		mapparams.put("sku.productIds", skuReport.productIds);
		// The timestamp argument, not the auth token, goes under the "token" parameter name.
		mapparams.put("token", timestamp);
		
		params.putAll(mapparams);
	}
	
}
