/*
 * Reads the status of a reply: accepts returns false when "code" is missing or any exception
 * occurs, and true otherwise. For codes other than "1" it also stores "message" and returns before
 * "data" is read.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderResponse;

import org.json.JSONObject;

public class OrderObjectResponse extends OrderResponse {
	public String code;
	public String message;
	public OrderObjectResponse() {
		super(110);
	}

	@Override
	public boolean accepts(String data) {
		boolean result = false;
		try{
			JSONObject resObject = new JSONObject(data);
			if(!resObject.has("code")){
				return false;
			}
			
			result = true;
			code = resObject.getString("code");
			// Only code "1" goes on to parse "data", so a malformed "data" turns only a successful
			// reply into false.
			if("1".equalsIgnoreCase(code)){
				
			}else {
				if(resObject.has("message")){
					message = resObject.getString("message");
				}

				return true;
			}
			
			if(resObject.has("data")){
				String dataStr = resObject.getString("data");
				JSONObject jsonObject = new JSONObject(dataStr);
			}
		}catch (Exception e) {
			result = false;
		}
		return result;
	}

}
