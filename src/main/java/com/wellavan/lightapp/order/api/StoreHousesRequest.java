/*
 * Builds a form-encoded request with no form fields for the list of all storehouses. The auth code
 * goes in the auth-code header.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单-全部仓库
 *
 */
public class StoreHousesRequest extends OrderRequest
{
	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 */
	public StoreHousesRequest(String authCode)
	{
		super(1023);
		this.path = "/app/order/client/v2/getStoreHouses.action";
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
