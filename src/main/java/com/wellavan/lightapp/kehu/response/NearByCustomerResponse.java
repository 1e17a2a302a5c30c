package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the nearby-customer query: the customers around a point with their distances, the
 * radius searched and the dealers (agencies) among them.
 */
public class NearByCustomerResponse extends CustomerListResponse {

	public String totalCount = "";
	public String totalPage = "";
	public String keyword = "";
	public String radius = "";
	public String text = "";
	public String errorMessage = "";
	public ArrayList<CustomerInfo> agencies;

	public NearByCustomerResponse() {
		super();
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			errorMessage = message;
			customers = new ArrayList<CustomerInfo>();
			agencies = new ArrayList<CustomerInfo>();
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				totalCount = data.optString("totalCount", "0");
				totalPage = data.optString("totalPage", "1");
				keyword = data.optString("keyword", "");
				radius = data.optString("radius", "");
				this.text = data.optString("text", "");
				JSONArray list = data.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					CustomerInfo c = CustomerQueryPageResponse.parseCustomer(list.getJSONObject(i));
					customers.add(c);
					if ("2".equals(c.tradeType)) {
						agencies.add(c);
					}
				}
				count = customers.size();
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
