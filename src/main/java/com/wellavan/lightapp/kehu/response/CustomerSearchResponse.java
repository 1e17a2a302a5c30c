/*
 * Parses a customer search reply into code, message and a list of CustomerInfo, using opt lookups
 * so that absent keys become empty strings instead of errors.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;

public class CustomerSearchResponse extends CmResponse {
	public String code;
	public String message;
	public ArrayList<CustomerInfo> customers;

	public CustomerSearchResponse() {
		super(123);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);

			code = body.optString("code", "");
			message = body.optString("message", "");

			// optJSONArray gives null when "data" is missing or not an array; the loop condition
			// checks for that, so once parsing reaches this point customers is a list, empty in
			// that case.
			JSONArray custArr = body.optJSONArray("data");

			customers = new ArrayList<CustomerInfo>();

			for (int i = 0; custArr != null && i < custArr.length(); i++) {
				JSONObject custObj = custArr.optJSONObject(i);

				CustomerInfo customer = new CustomerInfo();
				// Keys read without a fallback argument also yield an empty string when missing.
				customer.id = custObj.optString("id", "");
				customer.name = custObj.optString("name", "");
				customer.code = custObj.optString("code", "");
				customer.address = custObj.optString("addr", "");
				customer.namePy = custObj.optString("py");
				customer.approvalStatus = custObj.optString("approval_status");
				customer.cooperateStatus = custObj.optString("cooperate_status");
				customer.location = custObj.optString("location_c");
				customer.address = custObj.optString("location_a");
				customer.tradeType = custObj.optString("trade_type");
				customer.code = custObj.optString("code");
				customer.address = custObj.optString("addr");

				customers.add(customer);
			}

			// Only JSONException is caught; it is printed and accepts returns false.
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
