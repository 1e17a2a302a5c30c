/*
 * Builds a form-encoded request for a customer's amount. It sends the customer id and an order id
 * as unprefixed form fields, with the auth code as a header.
 */
package com.wellavan.lightapp.order.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单-客户金额
 *
 */
public class CmAmountRequest extends OrderRequest
{
	/**
	 * 构造函数
	 * 
	 * @param authCode          认证码
	 * @param cmId              客户id
	 * @param orderId		    订单id, 为空时传空串
	 */
	public CmAmountRequest(String authCode, String cmId, String orderId)
	{
		super(1029);
		this.path = "/app/esss/client/api/getCmAmount.do";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		this.params.put("cmId", cmId);
		// When StringUtils.isEmpty is true for orderId, an empty string is sent in its place, so
		// the orderId field is still put.
		this.params.put("orderId", StringUtils.isEmpty(orderId)? "":orderId);
		
	}

}
