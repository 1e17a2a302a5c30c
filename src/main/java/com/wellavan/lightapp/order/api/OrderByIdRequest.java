/*
 * Builds a form-encoded request for one order's details, keyed by the id and order number taken
 * from an OrderQuery.
 */
package com.wellavan.lightapp.order.api;

import java.util.HashMap;
import java.util.Map;

import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 根据Id获取订单详细信息
 *
 */
public class OrderByIdRequest extends OrderRequest
{
	public boolean overrideable = true;

	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 * @param orderQuery    订单查询实体
	 */
	public OrderByIdRequest(String authCode, OrderQuery orderQuery)
	{
		super(1022);
		this.path = "/app/order/client/v2/getOrderById.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		Map<String, String> reqParams = new HashMap<String, String>();
		
		// orderQuery.id is preferred; when it is null, orderQuery.orderId is sent under
		// condition.id instead. Both values go through a temporary map that is then copied into
		// params.
		reqParams.put("condition.id", orderQuery.id != null ? orderQuery.id : orderQuery.orderId);
		reqParams.put("condition.order_no", orderQuery.orderNo);
		
		this.params.putAll(reqParams);
		
	}

}
