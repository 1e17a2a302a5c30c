/*
 * Reads the server time from a JSON reply into serviceTime, which getServiceTime returns.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONObject;

public class ServiceTimeResponse extends BaseResponse {
	
	public String serviceTime;

	public ServiceTimeResponse() {
		super(103);
	}

	public String getServiceTime() {
		return serviceTime;
	}

	@Override
	public boolean accepts(String body) {
		boolean result = true;
		try {
			JSONObject jo = new JSONObject(body);
			// serviceTime stays null when "service_time" is absent, yet accepts still returns
			// true.
			if (jo.has("service_time")) 
				serviceTime = jo.getString("service_time");
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

}
