/*
 * Builds productIds as one comma-separated string from the id of each object in the reply's data
 * array, starting from a preset leading id and skipping empty or repeated ids. Only code "1"
 * builds the list; other codes return true with just message set, and a null or missing code
 * returns false.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.request.ProductResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductIdListV2Response extends ProductResponse {

	public String productIds = "20170209112233446,";
	
	public String code;
	public String message;

	public ProductIdListV2Response() {
		super(1312);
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

			// The copy is written back to productIds only after the loop finishes without an
			// exception.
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
							// The id is searched for with a comma on each side, so "7" is not
							// taken as a repeat of "17".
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
		// Drops the last comma, e.g. "x,5," becomes "x,5"; this is reached only on the code-"1"
		// path.
		if (productIds.endsWith(",")) {
			productIds = productIds.substring(0, productIds.length() - 1);
		}
		return true;
	}
}
