/*
 * Builds a form-encoded request for an order's shipment records, filtered by order id, shipment id
 * and shipment number, with the auth code as a header.
 */
package com.wellavan.lightapp.order.api;

import java.util.HashMap;
import java.util.Map;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单 发货记录
 *
 */
public class SentRecordsRequest extends OrderRequest
{

	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 * @param orderId  订单ID
	 * @param sentId  发货单Id
	 * @param sentNo  发货单号
	 */
	public SentRecordsRequest(String authCode,String orderId, String sentId, String sentNo)
	{
		super(1028);
		this.path = "/app/order/client/v2/getSentRecordsInfo.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		Map<String, String> reqParams = new HashMap<String, String>();
		// Each value passes through StringUtils.nullToEmpty before it is put, unlike the shipment
		// details request, which puts its values directly.
		reqParams.put("condition.orderId", StringUtils.nullToEmpty(orderId));
		reqParams.put("condition.sentId", StringUtils.nullToEmpty(sentId));
		reqParams.put("condition.sentNo", StringUtils.nullToEmpty(sentNo));
		this.params.putAll(reqParams);
		
	}
	
}
