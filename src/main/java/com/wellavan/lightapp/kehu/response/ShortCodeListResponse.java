/*
 * Parses a list of customer code prefixes into NamedText pairs, taking short_code as code and name
 * as name. shortCodes is recreated on each accepts call, and missing keys become empty strings.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.NamedText;
import com.wellavan.lightapp.kehu.net.CmResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户编码前缀响应
 * 
 * ShortCodeListResponse
 */
public class ShortCodeListResponse extends CmResponse
{
	public ArrayList<NamedText> shortCodes;
	public String code,message;

	public ShortCodeListResponse()
	{
		super(115);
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
			NamedText shortCode;
			code = response.optString("code");
			message = response.optString("message");
			data = response.optJSONArray("data");
			// The list is created even when data is absent, so callers get an empty list rather
			// than null.
			shortCodes = new ArrayList<NamedText>();
			for (int i = 0; data != null && i < data.length(); i++)
			{
				shortCode = new NamedText();
				// getJSONObject throws on a non-object element; parsing stops there and accepts
				// returns false with earlier prefixes kept.
				card = data.getJSONObject(i);
				shortCode.code = card.optString("short_code");
				shortCode.name = card.optString("name");
				shortCodes.add(shortCode);
			}
			result = true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
