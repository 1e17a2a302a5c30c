/*
 * Builds a form-encoded request with no form fields that fetches the sale order types. Only the
 * auth code is supplied, sent as the auth-code header.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 获取申请单类型
 *
 */
public class SaleOrderTypesRequest extends OrderRequest
{
	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 * 
	 */
	public SaleOrderTypesRequest(String authCode)
	{
		super(1030);
		this.path = "/app/order/client/v2/getSaleOrderTypes.action";
		this.headers.put("Content-Type", "application/x-www-form-urlencoded");
		try
		{
			this.headers.put("auth-code", authCode);
		}
		catch (Exception e)
		{
		}
	}
}
