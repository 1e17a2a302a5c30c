/*
 * Builds a form-encoded order-list query from an OrderQuery. Its filters (order number, date
 * range, status, customer, dealer, submitter, remark, product, sale order type and external order
 * number) are copied into condition.-prefixed fields, with the auth code as a header.
 */
package com.wellavan.lightapp.order.api;

import java.util.HashMap;
import java.util.Map;

import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单列表请求
 *
 */
public class OrderListRequest extends OrderRequest
{
	public boolean overrideable = true;

	/** Whether the reply replaces the list (a refresh) or is added to it (a further page). */
	public boolean refresh;

	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 * @param orderQuery    订单查询实体
	 */
	public OrderListRequest(String authCode, OrderQuery orderQuery)
	{
		super(1002);
		this.path = "/app/order/client/v2/getOrders.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		Map<String, String> reqParams = new HashMap<String, String>();

		// The order number comes from orderQuery.code and the dealer from supplierId. The
		// product-history and by-id requests read orderNo for the same order number key, so the
		// query must be filled for the request it feeds.
		reqParams.put("condition.order_no", orderQuery.code);
		reqParams.put("condition.order_date_begin", orderQuery.startDate);
		reqParams.put("condition.order_date_end", orderQuery.endDate);
		reqParams.put("condition.order_status", orderQuery.status);
		// String.valueOf turns pageKey and direction into text, so a null reference would be sent
		// as the literal text "null".
		reqParams.put("condition.createTime", String.valueOf(orderQuery.pageKey));
		reqParams.put("condition.dataType", String.valueOf(orderQuery.direction));
		reqParams.put("condition.cm_id", orderQuery.customerId);
		reqParams.put("condition.dealer", orderQuery.supplierId);
		reqParams.put("condition.submit_emp_id", orderQuery.salesmanId);
		reqParams.put("condition.remark", orderQuery.remark);
		reqParams.put("condition.prodId", orderQuery.prodId);
		reqParams.put("condition.sale_order_type", orderQuery.saleOrderType);
		reqParams.put("condition.out_order_no", orderQuery.outCode);
		reqParams.put("condition.orderType", orderQuery.orderType);
		
		this.params.putAll(reqParams);

	}

}
