/*
 * Parses the list reply into TrialBusinessInfo entries, one for each element of the data array,
 * and keeps the reply's code and message alongside them.
 */
package com.wellavan.base.triallogin.api.message;

import com.wellavan.base.triallogin.model.TrialBusinessInfo;
import com.wellavan.base.triallogin.api.TrialResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取行业列表&切换行业
 */
public class BusinessListResult extends TrialResult
{
	/**
	 * Both fields stay null when the reply lacks the key.
	 */
	public String code;
	public String message;

	public ArrayList<TrialBusinessInfo> businesses = new ArrayList<TrialBusinessInfo>();

	public BusinessListResult()
	{
		super(5);
	}

	@Override
	public boolean accepts(String json)
	{
		try
		{
			JSONObject jObject = new JSONObject(json);
			if (jObject.has("code"))
				code = jObject.getString("code");
			if (jObject.has("message"))
				message = jObject.getString("message");

			// A code of "0" returns true at once, so data is never read and businesses stays
			// empty. Any other code, or no code, goes on to parse data.
			if ("0".equals(code))
			{
				return true;
			}
			JSONArray jArray = null;
			if (jObject.has("data"))
				jArray = jObject.getJSONArray("data");
			if (jArray != null)
			{
				for (int i = 0; i < jArray.length(); i++)
				{
					TrialBusinessInfo info = new TrialBusinessInfo();
					// A missing versionid, icon or name key leaves that field null on the entry.
					if (jArray.getJSONObject(i).has("versionid"))
						info.versionId = jArray.getJSONObject(i).getString("versionid");
					if (jArray.getJSONObject(i).has("icon"))
						info.icon = jArray.getJSONObject(i).getString("icon");
					if (jArray.getJSONObject(i).has("name"))
						info.name = jArray.getJSONObject(i).getString("name");
					businesses.add(info);
				}
			}
		}
		catch (Exception e)
		{
			// Bad JSON, or a data value that is not an array of objects, returns false, which
			// TrialNetwork records as errorCode 1005.
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
