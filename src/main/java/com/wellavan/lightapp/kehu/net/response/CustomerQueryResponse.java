package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.lightapp.kehu.response.CustomerListResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the customers-by-id query; status is the code again.
 */
public class CustomerQueryResponse extends CustomerListResponse {

	public String status = "";

	public CustomerQueryResponse() {
		super();
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			boolean ok = super.accepts(text);
			status = code;
			if (!ok) {
				return false;
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
