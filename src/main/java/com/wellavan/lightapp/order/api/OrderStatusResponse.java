/*
 * Checks a status reply: accepts stores "code", keeps "message" only for codes other than "1", and
 * returns false when "code" is missing or the text cannot be parsed as JSON.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderResponse;

import org.json.JSONObject;

public class OrderStatusResponse extends OrderResponse {
	
	public String code;
	public String message;

	public OrderStatusResponse() {
		super(109);
	}

	@Override
	public boolean accepts(String data) {
		boolean result = true;
		try {
			JSONObject resObject = new JSONObject(data);
			if (resObject.has("code")) {
				code = resObject.getString("code");
				if (!"1".equalsIgnoreCase(code)) {
					if (resObject.has("message")) {
						message = resObject.getString("message");
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
