package com.wellavan.lightapp.order.network.request;

import com.wellavan.lightapp.product.request.api.GetProductsCommonRequest;

import java.util.Collections;

/**
 * 最近订货: the products the customer ordered lately. It is the common product request with only
 * the "zuijindinghuo" tag on (condition.lately "1", condition.cm_id), posted to
 * /app/bas_pd/client/v2/getProductsCommon.action; the reply (code 1031) is a
 * ProductIdListResponse whose productIds lists the ids, newest order first.
 */
public class RecentProductsRequest extends GetProductsCommonRequest {

	/**
	 * @param authCode 认证码
	 * @param cmId     客户ID
	 */
	public RecentProductsRequest(String authCode, String cmId) {
		super(authCode, cmId, Collections.singletonList("zuijindinghuo"));
	}
}
