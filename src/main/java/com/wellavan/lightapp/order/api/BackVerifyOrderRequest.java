/*
 * Builds a form-encoded back-verify request for one order. The auth code goes in the auth-code
 * header, and the order id, token and remark go in data.-prefixed form fields.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 反审订单请求
 *
 */
public class BackVerifyOrderRequest extends OrderRequest
{
	/**
	 * 构造函数
	 * 
	 * @param authCode       作为接口的访问令牌
	 * @param orderId        申请单id
	 * @param reason         反审备注
	 * @param token          令牌
	 */
	public BackVerifyOrderRequest(String authCode, String orderId, String reason,String token)
	{
		super(1026);
		this.path = "/app/order/client/v2/backVierfyOrder.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		// The order id goes under data.orderId, whereas the cancel, confirm and delete requests
		// send it as data.id.
		this.params.put("data.orderId", orderId);
		this.params.put("data.token", token);
		this.params.put("data.reason", reason);
	}
	
}
