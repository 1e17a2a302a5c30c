/*
 * Builds the form-encoded request for orders that can be returned. The auth code goes in a header,
 * and the query's customer id, creation time and data type become condition parameters.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.returngoods.request.ReturnRequest;

import java.util.HashMap;

public class CanReturnOrdersRequest extends ReturnRequest {
	public boolean enabled = true;
	/** 整表重载（true）或分页加载 */
	public boolean isCheckUpdate;

	public CanReturnOrdersRequest(String authCode, OrderQuery query) {
		super(5009);
		url = "/app/order/client/v2/getCanReturnOrders.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// All three conditions are put even when null or empty, unlike ReturnsRequest, which skips
		// empty ones. A null query throws NullPointerException here.
		map.put("condition.cm_id", query.cmId);
		map.put("condition.createTime", query.createTime);
		map.put("condition.dataType", query.dataType);
		params.putAll(map);
	}
}
