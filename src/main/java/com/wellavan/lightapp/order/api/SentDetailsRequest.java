/*
 * Builds a form-encoded request for an order's shipment details. It sends the order id as
 * condition.id and the shipment number as condition.sent_no.
 */
package com.wellavan.lightapp.order.api;

import java.util.HashMap;
import java.util.Map;

import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单 发货明细
 *
 */
public class SentDetailsRequest extends OrderRequest
{
	public boolean overrideable = true;

	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 * @param id  订单id
	 * @param sentNo 发货单号
	 */
	public SentDetailsRequest(String authCode, String id, String sentNo)
	{
		super(1027);
		this.path = "/app/order/client/v2/getSentDetailsInfo.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		Map<String, String> reqParams = new HashMap<String, String>();
		// Unlike the shipment records request, these values are put as given, with no conversion
		// first.
		reqParams.put("condition.id", id);
		reqParams.put("condition.sent_no", sentNo);
		this.params.putAll(reqParams);
	}
}
