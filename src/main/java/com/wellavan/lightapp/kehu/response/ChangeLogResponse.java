/*
 * Parses a change-record JSON body into ApprovalLogItem entries, each holding a property title
 * plus its old and new values. The changes list is created with the object and only appended to,
 * so every body passed to accepts on the same instance adds to it.
 */
package com.wellavan.lightapp.kehu.response;

import android.text.TextUtils;

import com.wellavan.lightapp.kehu.model.ApprovalLogItem;
import com.wellavan.lightapp.kehu.net.CmResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批变更记录响应
 */
public class ChangeLogResponse extends CmResponse
{
	public ArrayList<ApprovalLogItem> changes = new ArrayList<ApprovalLogItem>();
	public String code;// 结束码标识

	public ChangeLogResponse()
	{
		super(130);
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
			ApprovalLogItem record;
			code = response.optString("code");
			data = response.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++)
			{
				card = data.optJSONObject(i);
				record = new ApprovalLogItem();
				// A missing is_pic defaults to "0", so such entries take the plain-text branch
				// below.
				record.type = card.optString("is_pic", "0");
				record.title = card.optString("prop_name");
				if("1".equals(record.type))
				{
					String url = card.optString("pic_url");
					String ov = card.optString("old_value");
					String mv = card.optString("modify_value");
					if(!TextUtils.isEmpty(ov))
					{
						// Picture values are the pic_url prefix joined to the stored value, e.g.
						// pic_url "p/" and old_value "a.jpg" give "p/a.jpg"; an empty old or new
						// value leaves that side unassigned instead of holding the bare prefix.
						record.beforeContent = url + ov;
					}
					if(!TextUtils.isEmpty(mv))
					{
						record.laterContent = url + mv;
					}
				}
				else
				{
					record.beforeContent = card.optString("old_value");
					record.laterContent = card.optString("modify_value");
				}
				changes.add(record);
			}
			// Only building the top-level JSONObject can throw here, so false means the body was
			// not a JSON object.
			result = true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
