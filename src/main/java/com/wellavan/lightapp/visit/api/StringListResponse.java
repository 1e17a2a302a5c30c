/*
 * Parses a reply under id 811 into code, message and ids, where ids holds the elements of the data
 * string array joined with commas.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 返回的字符串列表以逗号拼接
 */
public class StringListResponse extends VisitResponse {
	public String ids = "";

	public String code = "";
	public String message = "";

	public StringListResponse() {
		super(811);
	}

	@Override
	public boolean accepts(String response) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(response);
			if (jobj.has("code")) {
				this.code = jobj.getString("code");
			}
			if (jobj.has("message")) {
				this.message = jobj.getString("message");
			}
			if (jobj.has("data")) {
				JSONArray array = jobj.getJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// Each element gets a trailing comma that is trimmed afterwards. For
						// ["3","7"], ids goes to "3,", then "3,7,", and ends as "3,7"; an empty
						// array adds nothing.
						ids += array.getString(i) + ",";
					}
					if (ids.endsWith(",")) {
						ids = ids.substring(0, ids.length() - 1);
					}
				}

			}
		} catch (Exception ex) {
			return false;
		}
		return true;

	}

}
