/*
 * Parses a reply that lists id/name pairs into SelectableItem objects. The constructor creates an
 * empty items list and accepts only appends to it, so calling accepts twice on one instance adds
 * the pairs again.
 */
package com.wellavan.lightapp.order.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.order.request.OrderResponse;

/**
 * 订单-id/名称列表响应
 *
 */
public class IdNameListResponse extends OrderResponse
{
	/**
	 * 应答码, "1" 表示获取成功
	 */
	public String responseCode;

	/**
	 * 获取不成功时返回的信息
	 */
	public String message;

	/**
	 * List of ID-Name pair
	 */
	public List<SelectableItem> items;

	/**
	 * 默认构造函数
	 */
	public IdNameListResponse()
	{
		super(130);
		this.items = new ArrayList<SelectableItem>();
	}

	@Override
	public boolean accepts(String response)
	{
		// Returns false when code is missing or null, or on a JSON error, which may leave
		// items partly filled.
		boolean valid = true;
		try
		{
			JSONObject root = new JSONObject(response);
			// isNull is true both for a missing key and for a JSON null value, so either one marks
			// the reply invalid.
			if (!root.isNull("code"))
			{
				this.responseCode = root.getString("code");
				if ("1".equalsIgnoreCase(responseCode))
				{
					if (!root.isNull("data"))
					{
						JSONArray dataArr = root.getJSONArray("data");
						for (int i = 0; i < dataArr.length(); i++)
						{
							JSONObject idNameObj = dataArr.getJSONObject(i);
							// A missing or null id or name becomes an empty string, so each array
							// entry still yields one item. An entry that is not an object throws,
							// which stops the loop.
							String id = idNameObj.isNull("id") ? "" : idNameObj.getString("id");
							String name = idNameObj.isNull("name") ? "" : idNameObj.getString("name");
							SelectableItem selectableItem = new SelectableItem(id, name);
							this.items.add(selectableItem);

						}
					}

				}
				else
				{
					if (!root.isNull("message"))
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
		catch (JSONException e)
		{
			e.printStackTrace();
			valid = false;
		}
		return valid;
	}

}
