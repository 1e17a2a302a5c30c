package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the customer-info query for visits (/app/customer_visit/cm/client/v1/queryCmInfos.action):
 * one page of customers; page / refreshFlag "1" when it was the first page.
 */
public class CustomerInfosResponse extends CmResponse {

	public String code = "";
	public String resultCode = "";
	public String message = "";
	public String errorType = "";
	public String totalCount = "";
	public String page = "";
	public String refreshFlag = "";
	public ArrayList<CustomerInfo> customers;

	public CustomerInfosResponse() {
		super(17);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			resultCode = code;
			errorType = message;
			JSONObject data = body.optJSONObject("data");
			customers = new ArrayList<CustomerInfo>();
			if (data != null) {
				totalCount = data.optString("totalCount", "0");
				page = "1".equals(data.optString("currentPage", "1")) ? "1" : "0";
				refreshFlag = page;
				JSONArray list = data.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					customers.add(CustomerQueryPageResponse.parseCustomer(list.getJSONObject(i)));
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
