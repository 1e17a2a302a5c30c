/*
 * Parses a customer list body and keeps only customers whose location is a non-empty string
 * containing a comma, copying their code, id, location_a and name. A body without data still
 * succeeds, with locations left unassigned.
 */
package com.wellavan.lightapp.kehu.response;

import android.text.TextUtils;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationListResponse extends CmResponse
{
	public String code = "";// 返回码
	public String message = "";// 返回码描述

	public ArrayList<CustomerInfo> locations;// 带有效坐标的客户列表

	public LocationListResponse()
	{
		super(139);
	}
	
	@Override
	public boolean accepts(String body)
	{
		// result starts true here, so only a thrown exception turns it false.
		boolean result = true;
		try
		{
			JSONObject response = new JSONObject(body);
			JSONArray data;
			JSONObject card;
			CustomerInfo cm;
			if(response.has("code"))
			{
				code = response.getString("code");
			}
			
			if(response.has("message"))
			{
				message = response.getString("message");
			}
			// customerList
			if(response.has("data"))
			{
			    data = response.getJSONArray("data");
			    // locations is created only when data is present, so after a first call on a body
			    // without data it remains null.
			    locations = new ArrayList<CustomerInfo>(1);
			    for (int i = 0; i < data.length(); i++)
	            {
	                card = data.getJSONObject(i);
	                cm = new CustomerInfo();
	                if(card.has("location"))
	                {
	                    cm.location = card.getString("location");
	                }
	                // An entry whose location is empty or has no comma, e.g. "120.1" rather than
	                // "120.1,30.2", is skipped before any other key is read.
	                if (TextUtils.isEmpty(cm.location) || !cm.location.contains(","))
	                {
	                    continue;
	                }
	                if(card.has("code"))
	                {
	                    cm.code = card.getString("code");
	                }
	                if(card.has("id"))
	                {
	                    cm.id = card.getString("id");
	                }
	                if(card.has("location_a"))
	                {
	                    cm.locationA = card.getString("location_a");
	                }
	                if(card.has("name"))
	                {
	                    cm.name = card.getString("name");
	                }

	                locations.add(cm);
	            }
			}
		}
		catch (Exception e)
		{
			// Any exception lands here, including a non-array data or a non-object element, and
			// customers added before it stay in locations.
			result = false;
		}
		return result;
	}
}
