package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the customers of a map area (/app/cm/client/v2/cm_getCusListForMapByLocation.action).
 */
public class CustomerMarkerResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public ArrayList<CustomerInfo> customers;

	public CustomerMarkerResponse() {
		super(43);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			customers = new ArrayList<CustomerInfo>();
			JSONArray list = body.optJSONArray("data");
			for (int i = 0; list != null && i < list.length(); i++) {
				customers.add(CustomerQueryPageResponse.parseCustomer(list.getJSONObject(i)));
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
