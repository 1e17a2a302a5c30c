package com.wellavan.lightapp.store.upload.protocol;

import com.wellavan.lightapp.store.model.StoreQueryParams;
import com.wellavan.lightapp.store.response.StoreDataRequest;

/**
 * 门店上报列表请求（1002），页面的查询参数转成接口条件
 */
public class OrderListRequest extends StoreDataRequest {

	public OrderListRequest(String authCode, StoreQueryParams params) {
		super(authCode, params.toCondition());
	}
}
