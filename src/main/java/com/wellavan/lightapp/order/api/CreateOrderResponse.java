/*
 * Parses the server's reply to an order entry, which must have a code field. On code "1", an
 * embedded data value is parsed again as JSON to fill the order number, amount and upload
 * location. Any other code keeps the reply valid and captures message instead.
 */
package com.wellavan.lightapp.order.api;

import org.json.JSONObject;

import com.wellavan.lightapp.order.request.OrderResponse;

/**
 * 订单-录入响应
 *
 */
public class CreateOrderResponse extends OrderResponse
{
	/**
	 * 应答码, "1" 表示成功
	 */
	public String responseCode;

	/**
	 * 不成功时的提示信息
	 */
	public String message;

	public String orderNo;

	public String orderAmount;

	public String uploadUrl;

	public String uploadDir;

	public CreateOrderResponse()
	{
		super(108);
	}

	@Override
	public boolean accepts(String response)
	{
		boolean valid = true;

		try
		{
			JSONObject root = new JSONObject(response);
			if (root.has("code"))
			{
				this.responseCode = root.getString("code");
				if ("1".equalsIgnoreCase(responseCode))
				{
					if (root.has("data"))
					{
						// data is read as a string and parsed a second time. Each missing key
						// leaves its field as an empty string rather than null.
						JSONObject data = new JSONObject(root.getString("data"));
						orderNo = data.has("orderNo") ? data.getString("orderNo") : "";
						orderAmount = data.has("orderAmount") ? data.getString("orderAmount") : "";
						uploadUrl = data.has("uploadUrl") ? data.getString("uploadUrl") : "";
						uploadDir = data.has("uploadDir") ? data.getString("uploadDir") : "";
					}

				}
				else
				{
					if (root.has("message"))
					{
						this.message = root.getString("message");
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
