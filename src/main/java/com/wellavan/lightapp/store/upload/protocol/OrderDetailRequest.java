package com.wellavan.lightapp.store.upload.protocol;

import com.wellavan.lightapp.store.model.StoreQueryParams;
import com.wellavan.lightapp.store.response.StoreDetailRequest;

/**
 * 门店上报详情请求（1022），按上报单ID，无ID时按单号
 */
public class OrderDetailRequest extends StoreDetailRequest {

	public OrderDetailRequest(String authCode, StoreQueryParams params) {
		super(authCode, params.toCondition());
	}
}
