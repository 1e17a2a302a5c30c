package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.lightapp.kehu.model.CustomerItem;
import com.wellavan.lightapp.kehu.net.CmResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of the customer roster (type 33): one page of customers and the page count.
 */
public class CustomerRosterResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public String keyword = "";
	public String totalPages = "1";
	public String count = "0";
	public ArrayList<CustomerItem> customers;

	public CustomerRosterResponse() {
		super(33);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			customers = new ArrayList<CustomerItem>();
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				keyword = data.optString("keyword", "");
				totalPages = data.optString("totalPage", "1");
				count = data.optString("totalCount", "0");
				JSONArray list = data.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					CustomerItem c = new CustomerItem();
					c.id = o.optString("id", "");
					c.name = o.optString("name", "");
					c.type = o.optString("type_name", "");
					c.tradeType = o.optString("trade_type", "");
					c.address = o.optString("addr", "");
					c.location = o.optString("location", "");
					c.phone = o.optString("mobile", "");
					c.status = o.optString("approval_status", "");
					c.relatedCustomerIds = o.optString("related_ids", "");
					c.markStatus = o.optInt("mark_status", 0);
					customers.add(c);
				}
			}
			return "1".equals(code);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
