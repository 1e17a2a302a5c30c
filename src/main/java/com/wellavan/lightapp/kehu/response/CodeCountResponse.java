/*
 * Reads a count and an end code from a JSON body; count falls back to 0 and code to "" when the
 * keys are absent, and accepts returns false only when the body is not a JSON object.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询数量响应
 */
public class CodeCountResponse extends CmResponse
{
	public int count;// 数量值
	public String code;// 结束码标识

	public CodeCountResponse()
	{
		super(126);
	}
	
	@Override
	public boolean accepts(String body)
	{
		boolean result = false;
		try
		{
			JSONObject response = new JSONObject(body);
			code = response.optString("code", "");
			count = response.optInt("count", 0);
			result = true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

}
