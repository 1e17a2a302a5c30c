/*
 * Builds a form-encoded request with no form fields that fetches built-in or user-defined column
 * settings. Only the auth code is supplied, sent as a header.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 获取内置或自定义列设置
 *
 */
public class InnerColumnSettingRequest extends OrderRequest
{
	/**
	 * 构造函数
	 * 
	 * @param authCode  认证码
	 */
	public InnerColumnSettingRequest(String authCode)
	{
		super(1025);
		this.path = "/app/order/client/v2/getInnerOrDefinedColumnSettingInfo.action";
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
