/*
 * Turns the filter fields of a SkuInfo into parameters for the querySkuList call, next to the
 * inherited path and the auth-code header. Each field goes under its name prefixed with "query"
 * and only when non-empty, so a SkuInfo with no fields set sends no filter parameters.
 */
package com.wellavan.lightapp.sku.api;

import android.text.TextUtils;

import com.wellavan.lightapp.sku.model.SkuInfo;
import com.wellavan.lightapp.sku.http.SkuRequest;

import java.util.HashMap;

public class QuerySkuListRequest extends SkuRequest {
	
	/**
	 * skuInfo must not be null, since its fields are read without a check.
	 */
	public QuerySkuListRequest(String token, SkuInfo skuInfo) {
		super(4099);
		path = "/app/sku/client/v1/querySkuList.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", token);
		} catch (Exception e) {
		}
		
		HashMap<String, String> mapparams = new HashMap<String, String>();
		
		// TextUtils.isEmpty skips both null and empty strings; a SkuInfo with only cmId "12"
		// yields the single parameter queryCmId=12.
		if (!TextUtils.isEmpty(skuInfo.cmId)) {
			mapparams.put("queryCmId", skuInfo.cmId);
		}
		
		if (!TextUtils.isEmpty(skuInfo.creatorId)) {
			mapparams.put("queryCreatorId", skuInfo.creatorId);
		}
		
		if (!TextUtils.isEmpty(skuInfo.endDate)) {
			mapparams.put("queryEndDate", skuInfo.endDate);
		}
		
		if (!TextUtils.isEmpty(skuInfo.downward)) {
			mapparams.put("queryDownward", skuInfo.downward);
		}
		
		if (!TextUtils.isEmpty(skuInfo.timestamp)) {
			mapparams.put("queryTimestamp", skuInfo.timestamp);
		}
		
		if (!TextUtils.isEmpty(skuInfo.startDate)) {
			mapparams.put("queryStartDate", skuInfo.startDate);
		}
		
		params.putAll(mapparams);
	}
}
