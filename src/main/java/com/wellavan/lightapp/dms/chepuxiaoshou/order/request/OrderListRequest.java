/*
 * Builds a form-encoded order list query. The auth code goes in a header, and each OrderQuery
 * field is copied under a "query." form key.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.order.request;

import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderQuery;
import com.wellavan.lightapp.dms.chepuxiaoshou.net.CommandRequest;

import java.util.HashMap;

/**
 * 单据列表
 * 
 *
 */
public class OrderListRequest extends CommandRequest {

	public OrderListRequest(String authCode, OrderQuery condition) {
		super(1002);
		url = "/app/dms/client/v1/cardistributionmanage_queryOrders.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("query.s_cmId", condition.customerId);
		map.put("query.order_no", condition.code);
		map.put("query.order_date_begin", condition.startDate);
		map.put("query.order_date_end", condition.endDate);
		map.put("query.emp_id", condition.submitterId);
		map.put("query.remark", condition.remark);
		map.put("query.menu_id", condition.menuId);
		// Paging values are passed on as the query's own strings, with no conversion here.
		map.put("query.currentPage", condition.page);
		map.put("query.recPerPage", condition.recPerPage);
		params.putAll(map);

	}
}
