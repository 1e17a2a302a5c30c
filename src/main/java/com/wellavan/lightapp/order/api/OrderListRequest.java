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
	/**
	 * This field hides any same-named superclass field instead of setting it.
	 */
	public boolean overrideable = true;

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

		// Sends the same filter keys as the product history request, plus sale_order_type,
		// out_order_no and orderType.
		reqParams.put("condition.order_no", orderQuery.orderNo);
		reqParams.put("condition.order_date_begin", orderQuery.orderDateBegin);
		reqParams.put("condition.order_date_end", orderQuery.orderDateEnd);
		reqParams.put("condition.order_status", orderQuery.orderStatus);
		// String.valueOf keeps these two values from being null; a null object becomes the text
		// "null".
		reqParams.put("condition.createTime", String.valueOf(orderQuery.createTime));
		reqParams.put("condition.dataType", String.valueOf(orderQuery.dataType));
		reqParams.put("condition.cm_id", orderQuery.cmId);
		reqParams.put("condition.dealer", orderQuery.dealer);
		reqParams.put("condition.submit_emp_id", orderQuery.submitEmpId);
		reqParams.put("condition.remark", orderQuery.remark);
		reqParams.put("condition.prodId", orderQuery.prodId);
		reqParams.put("condition.sale_order_type", orderQuery.saleOrderType);
		reqParams.put("condition.out_order_no", orderQuery.outOrderNo);
		reqParams.put("condition.orderType", orderQuery.orderType);
		
		this.params.putAll(reqParams);

	}

}
