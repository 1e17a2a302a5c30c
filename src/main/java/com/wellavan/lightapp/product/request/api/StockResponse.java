/*
 * Parses a stock reply into stocks, one map per data row that holds prodId and storeCount as text.
 * Code "1" with data replaces the list, other codes capture only message, and a missing code
 * returns false.
 */
package com.wellavan.lightapp.product.request.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.product.request.ProductResponse;

public class StockResponse extends ProductResponse {

	public List<HashMap<String, String>> stocks = new ArrayList<HashMap<String, String>>();
	
	public String code;
	public String message;

	public StockResponse() {
		super(108);
	}

	@Override
	public boolean accepts(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.has("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (json.has("data")) {
						// Cleared only when data is present, so a code-"1" reply without data
						// keeps the previous stocks.
						stocks.clear();
						JSONArray array = json.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							json = array.getJSONObject(i);
							
							HashMap<String, String> stock = new HashMap<String, String>();
							// Both keys are required: a row missing either throws, accepts returns
							// false, and stocks keeps only the rows read before it.
							stock.put("prodId", json.getString("prodId"));
							stock.put("storeCount", json.getString("storeCount"));
							
							stocks.add(stock);
						}
					}
				} else if (json.has("message")) {
					message = json.getString("message");
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
