package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;
import com.wellavan.lightapp.kehu.response.CustomerQueryPageResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reply of the customers a multiple picker opens with already chosen: the customers by id.
 */
public class FilterResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public HashMap<String, CustomerInfo> filters = new HashMap<String, CustomerInfo>();

	public FilterResponse() {
		super(40);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			JSONArray list = body.optJSONArray("data");
			for (int i = 0; list != null && i < list.length(); i++) {
				CustomerInfo c = CustomerQueryPageResponse.parseCustomer(list.getJSONObject(i));
				filters.put(c.id, c);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
