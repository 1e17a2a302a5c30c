package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单-删除请求
 *
 */
public class DeleteOrderRequest extends OrderRequest
{
	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 * @param id   订单id
	 * @param delRemark   删除原因
	 * @param token     令牌
	 */
	public DeleteOrderRequest(String authCode, String id, String delRemark, String token)
	{
		super(1024);
		this.path = "/app/order/client/v2/delOrder.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
		// The delete reason goes under the key delRemark, unlike the reason keys of the other
		// order actions.
		this.params.put("data.id", id);
		this.params.put("data.token", token);
		this.params.put("data.delRemark", delRemark);
	}
	
}
