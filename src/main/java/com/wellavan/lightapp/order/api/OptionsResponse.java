/*
 * Parses drop-down option values into ChexiaoCheckItem objects, mapping each entry's id to code
 * and its name to label. accepts returns false only when code is absent or an exception is thrown.
 */
package com.wellavan.lightapp.order.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.order.request.OrderResponse;

/**
 * 下拉项取值应答
 *
 */
public class OptionsResponse extends OrderResponse
{
	public String responseCode;// 应答码, "1" 表示查询成功

	public String message;// 不成功时的提示信息

	public List<ChexiaoCheckItem> records;

	/**
	 * 构造函数
	 */
	public OptionsResponse()
	{
		super(123);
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
					// records is created only on a success code, so it stays null after a failure
					// reply. On a success reply without datas, it is an empty list.
					this.records = new ArrayList<ChexiaoCheckItem>();

					if (root.has("datas"))
					{
						JSONArray transArray = root.getJSONArray("datas");

						if (null != transArray)
						{
							for (int i = 0; i < transArray.length(); i++)
							{
								JSONObject root_Child = transArray.getJSONObject(i);
								// Entries without an id are skipped, and a missing name gives an
								// empty label.
								if (null != root_Child && root_Child.has("id"))
								{
									ChexiaoCheckItem it = new ChexiaoCheckItem();
									it.code = root_Child.getString("id");
									it.label = root_Child.has("name") ? root_Child.getString("name") : "";

									records.add(it);
								}
							}
						}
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
