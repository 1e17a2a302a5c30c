package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单-作废请求
 *
 */
public class CancelOrderRequest extends OrderRequest
{
	
	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 * @param orderId   订单id
	 * @param reason    作废原因
	 * @param token     令牌
	 */
	public CancelOrderRequest(String authCode, String orderId, String reason, String token)
	{
		// The number passed to the superclass identifies this request type; each request class
		// here uses a different value.
		super(1010);
		this.path = "/app/order/client/v2/cancelOrder.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		// Field names under the data. prefix are what the cancel endpoint expects; the reason is
		// sent as cancel_reason.
		this.params.put("data.id", orderId);
		this.params.put("data.token", token);
		this.params.put("data.cancel_reason", reason);
	}
	
}
