/*
 * Reads a return code, a message and a latitude/longitude pair that sits in a nested data object.
 * lat and lon stay null when data is absent and become "" when data lacks those keys; any
 * exception makes accepts return false and is discarded.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmResponse;

import org.json.JSONObject;

public class LocationResponse extends CmResponse
{

	public String code = "";// 返回码
	public String message = "";// 返回码描述
	public String lat;
	public String lon;

	public LocationResponse()
	{
		super(144);
	}

	@Override
	public boolean accepts(String body)
	{
		boolean result = false;
		try
		{
			JSONObject response = new JSONObject(body);
			JSONObject data;
			if (response.has("code"))
			{
				code = response.getString("code");
			}

			if (response.has("message"))
			{
				message = response.getString("message");
			}
			if (response.has("data"))
			{
				data = response.getJSONObject("data");
	            lat = data.optString("location_lat", "");
	            lon = data.optString("location_lon", "");
			}
			result = true;
		}
		catch (Exception e)
		{
		}
		return result;
	}

}
