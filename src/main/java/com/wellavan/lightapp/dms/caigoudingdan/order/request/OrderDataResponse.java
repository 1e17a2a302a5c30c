/*
 * Parses a generic order reply whose data entry is kept as text. A non-null code makes the reply
 * accepted, with data read on code "1" and message otherwise.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import org.json.JSONObject;

public class OrderDataResponse extends OrderResponse {
	public String code;
	public String message;
	
	public String data;
    
	public OrderDataResponse() {
		super(108);
	}

	@Override
	public boolean accepts(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(!jsonObject.isNull("code")) {
				code = jsonObject.getString("code");
				
				if("1".equalsIgnoreCase(code)) {
					if(!jsonObject.isNull("data")){
						data = jsonObject.getString("data");
					}
				} else {
					if(!jsonObject.isNull("message")) {
						message = jsonObject.getString("message");
					}
				}
				return true;
			}
		} catch(Exception e){
			// Invalid JSON gives false; a missing or null code also falls through to false.
			return false;
		}
		return false;
	}
	
}
