/*
 * Builds the code 1031 common product request, turning a list of tag strings into on/off query
 * flags parsed later by ProductIdListResponse.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.request.ProductRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetProductsCommonRequest extends ProductRequest {
	public GetProductsCommonRequest(String authCode, String cmId, List<String> tags) {
		super(1031);
		this.label = "/app/bas_pd/client/v2/getProductsCommon.action";
		this.extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			this.extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		Map<String, String> map = new HashMap<String, String>();
		// A null cmId is sent as an empty string; tags itself must be non-null because contains is
		// called on it.
		map.put("condition.cm_id", StringUtils.nullToEmpty(cmId));
		// Each flag is "1" when that exact tag string is in the list and "0" otherwise. For
		// example, tags ["xinpin"] set only condition.isNew to 1, and tags not checked here are
		// ignored.
		map.put("condition.catalog", tags.contains("shoucang")?"1":"0");
		map.put("condition.lately", tags.contains("zuijindinghuo")?"1":"0");
		map.put("condition.isDmsLast", tags.contains("zuijin")?"1":"0");
		map.put("condition.isGift", tags.contains("zengpin")?"1":"0");
		map.put("condition.isHot", tags.contains("zhongdianshangpin")?"1":"0");
		map.put("condition.isNew", tags.contains("xinpin")?"1":"0");
		map.put("condition.isSale", tags.contains("cuxiaoshangpin")?"1":"0");
		attributes.putAll(map);
	}

}
