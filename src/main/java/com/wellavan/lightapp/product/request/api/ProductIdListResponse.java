/*
 * Collects the product ids from a JSON reply into productIds as one comma-separated string, after
 * a preset leading id, skipping empty and repeated ids. A null or missing code returns false; a
 * code other than "1" returns true with only message captured.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.request.ProductResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductIdListResponse extends ProductResponse {

	/**
	 * The trailing comma lets each appended id follow a comma; it is trimmed once parsing
	 * succeeds.
	 */
	public String productIds = "20170209112233446,";
	
	public String code;
	public String message;

	public ProductIdListResponse() {
		super(131);
	}

	@Override
	public boolean accepts(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.isNull("code")) {
				return false;
			}
			code = json.getString("code");
			if (!"1".equalsIgnoreCase(code)) {
				if (!json.isNull("message")) {
					message = json.getString("message");
				}
				return true;
			}

			// The ids are built on a copy, so productIds keeps its old value if an exception cuts
			// parsing short.
			StringBuilder builder = new StringBuilder(productIds);
			if(!json.isNull("data")){
				JSONArray array = json.getJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						json = array.getJSONObject(i);
						if (json != null) {
							String id = "";
							if (!json.isNull("id")) {
								id = json.getString("id");
							}
							if (!json.isNull("type")) {
								json.getString("type");
							}
							// Duplicates are found by searching for the id wrapped in commas, so
							// ",42," does not match inside "…,142,".
							if (!StringUtils.isEmpty((id)) && !builder.toString().contains("," + id + ",")) {
								builder.append(id);
								builder.append(",");
							}
						}
					}
				}
			}
			productIds = builder.toString();
		} catch (Exception e) {
			return false;
		}
		// Trimming runs only after a code-"1" parse, e.g. "a,b," becomes "a,b"; the early non-"1"
		// return leaves the trailing comma in place.
		if (productIds.endsWith(",")) {
			productIds = productIds.substring(0, productIds.length() - 1);
		}
		return true;
	}
}
