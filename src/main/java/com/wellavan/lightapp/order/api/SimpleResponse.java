/*
 * Parses replies that carry only a code and, on failure, a message. accepts returns false when
 * code is absent or any exception is thrown. That includes a success reply whose data does not
 * parse as a JSON object.
 */
package com.wellavan.lightapp.order.api;

import org.json.JSONObject;

import com.wellavan.lightapp.order.request.OrderResponse;

/**
 * 订单 服务端返回 code 和 message 字段的响应
 *
 */
public class SimpleResponse extends OrderResponse
{
	/**
	 * 应答码, "1" 表示成功
	 */
	public String responseCode;

	/**
	 * 不成功时返回的信息
	 */
	public String message;

	/**
	 * 默认构造函数
	 */
	public SimpleResponse()
	{
		super(126);
	}

	@Override
	public boolean accepts(String response)
	{
		boolean valid = true;
		try
		{
			JSONObject j = new JSONObject(response);
			if (j.has("code"))
			{
				this.responseCode = j.getString("code");
				if ("1".equalsIgnoreCase(responseCode))
				{
					if (j.has("data"))
					{
						// 仅校验 data 是否为合法的 JSON 对象
						JSONObject data = new JSONObject(j.getString("data"));
					}
				}
				else
				{
					if (j.has("message"))
					{
						this.message = j.getString("message");
					}
				}
			}
			else
			{
				valid = false;
			}
		}
		catch (Exception e)
		{
			valid = false;
		}
		return valid;
	}

}
