/*
 * Checks the status of a reply: accepts fills code, and message on a non-"1" code, and reports
 * false only when "code" is absent or an exception is thrown.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderResponse;

import org.json.JSONObject;

public class OrderDataResponse extends OrderResponse {
	public String code;
	public String message;
	public OrderDataResponse() {
		super(124);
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
			if("1".equalsIgnoreCase(code)){
				
			}else {
				if(resObject.has("message")){
					message = resObject.getString("message");
				}

				return true;
			}
			
			// The JSON text read from "data" must parse, or the exception makes the result false.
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
