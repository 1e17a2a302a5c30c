/*
 * Builds the code 10312 request, parsed as ProductIdListV2Response.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.request.ProductRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 最近使用产品
 */

public class GetProductsCommonV2Request extends ProductRequest {

	public GetProductsCommonV2Request(String authCode, String cmId) {
		super(10312);
		this.label = "/app/bas_pd/client/v2/getProductsCommonV2.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("condition.cm_id", StringUtils.nullToEmpty(cmId));
		// Unlike the 1031 request, only isDmsLast is sent and it is always "1"; a null cmId
		// becomes an empty string.
		map.put("condition.isDmsLast", "1");
		attributes.putAll(map);
	}

}
