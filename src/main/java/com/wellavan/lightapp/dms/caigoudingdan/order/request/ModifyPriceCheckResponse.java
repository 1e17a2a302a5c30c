/*
 * Parses the reply for code 1032, which StocktakeCheckRequest sends. With code "1", result is true
 * only when data is present and reads as the text true; any other code keeps message instead.
 * accepts returns true whenever code is present.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPriceCheckResponse extends OrderResponse {
	public String code;
	public String message;
	public boolean result;

	public ModifyPriceCheckResponse() {
		super(132);
	}

	@Override
	public boolean accepts(String src) {
		try {
			JSONObject jObj = new JSONObject(src);
			if (!jObj.isNull("code")) {
				code = jObj.getString("code");
				
				if ("1".equalsIgnoreCase(code) ) {
				
					result = !jObj.isNull("data") && "true".equals(jObj.getString("data"));
				} else {
					if (!jObj.isNull("message")) {
						message = jObj.getString("message");
					}
				}
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
