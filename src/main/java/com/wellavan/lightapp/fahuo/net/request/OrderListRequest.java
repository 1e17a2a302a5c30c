/*
 * Builds the paged order-list query (code 1004) with form content-type and auth-code headers. It
 * filters by customer, salesman, order number and order date range, and passes the current page as
 * text.
 */
package com.wellavan.lightapp.fahuo.net.request;

import java.util.HashMap;

import com.wellavan.lightapp.fahuo.net.DeliveryRequest;
import com.wellavan.lightapp.fahuo.model.DeliveryQuery;

/**
 * 订单查询接口请求
 *
 */
public class OrderListRequest extends DeliveryRequest {

	public OrderListRequest(String authCode, DeliveryQuery query, String currentPage) {
		super(1004);
		label = "/app/std_order/mvc/delivery/getOrderList.do";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		}catch(Exception e) {}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cm_id", query.customerId);
		params.put("emp", query.salesmanId);
		params.put("orderNo", query.code);
		params.put("order_date_begin", query.startDate);
		params.put("order_date_end", query.endDate);
		params.put("currentPage", currentPage);
		this.params.putAll(params);
	}

}
