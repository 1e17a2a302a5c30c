/*
 * Builds a form-encoded query for one product's order history. OrderQuery filters are copied into
 * condition.-prefixed form fields, with the auth code as a header.
 */
package com.wellavan.lightapp.order.api;

import java.util.HashMap;
import java.util.Map;

import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单-单品下单记录
 *
 */
public class ProdHistoryOrdersRequest extends OrderRequest
{
	public boolean overrideable = true;

	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 * @param orderQuery    订单查询实体
	 */
	public ProdHistoryOrdersRequest(String authCode, OrderQuery orderQuery)
	{
		super(1013);
		this.path = "/app/order/client/v2/getProdHistoryOrders.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		Map<String, String> reqParams = new HashMap<String, String>();
		
		// This request reads orderNo, orderDateBegin, orderDateEnd, orderStatus, submitEmpId,
		// dealer and productId. The order list request sends code, startDate, endDate, status,
		// salesmanId, supplierId and prodId under the same keys.
		reqParams.put("condition.order_no", orderQuery.orderNo);
		reqParams.put("condition.order_date_begin", orderQuery.orderDateBegin);
		reqParams.put("condition.order_date_end", orderQuery.orderDateEnd);
		reqParams.put("condition.order_status", orderQuery.orderStatus);
		// As in the order list request, pageKey is sent as condition.createTime and direction as
		// condition.dataType.
		reqParams.put("condition.createTime", String.valueOf(orderQuery.pageKey));
		reqParams.put("condition.dataType", String.valueOf(orderQuery.direction));
		reqParams.put("condition.cm_id", orderQuery.customerId);
		/** 经销商 */
		reqParams.put("condition.dealer", orderQuery.dealer);
		
		reqParams.put("condition.submit_emp_id", orderQuery.submitEmpId);
		reqParams.put("condition.remark", orderQuery.remark);
		
		reqParams.put("condition.prodId", orderQuery.productId);
		
		this.params.putAll(reqParams);
		
	}

}
