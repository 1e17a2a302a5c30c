/*
 * Parses one page of an approval list into ApprovalItem entries, with status taken from
 * verify_type, plus the current page number and total count. items is created with the object and
 * only appended to, so loading successive pages into the same instance accumulates them.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.net.CmResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批列表响应
 */
public class PagedListResponse extends CmResponse
{
	public ArrayList<ApprovalItem> items = new ArrayList<ApprovalItem>();
	public String code;// 结束码标识
	public int curPage;//当前页
	public int totalCount;//总条数

	public PagedListResponse()
	{
		super(127);
	}
	
	@Override
	public boolean accepts(String body)
	{
		boolean result = false;
		try
		{
			JSONObject response = new JSONObject(body);
			JSONArray data;
			JSONObject card;
			ApprovalItem update;
			code = response.optString("code");
			totalCount = response.optInt("totalCount", 0);
			// curPage defaults to 1 and totalCount to 0, so a body with neither reads as the first
			// page of an empty list.
			curPage = response.optInt("curPage", 1);
			data = response.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++)
			{
				card = data.optJSONObject(i);
				update = new ApprovalItem();
				update.id = card.optString("id");
				update.address = card.optString("addr");
				update.name = card.optString("name");
				update.status = card.optString("verify_type");
				update.exeId = card.optString("exe_id");
				items.add(update);
			}
			// Everything after the top-level parse uses opt getters, so false means only that the
			// body was not a JSON object.
			result = true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
