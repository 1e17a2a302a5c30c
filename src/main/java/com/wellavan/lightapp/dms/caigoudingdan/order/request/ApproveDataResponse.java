/*
 * Parses an approval reply: a JSON object with a non-null code is accepted, keeping data on code
 * "1" and message otherwise.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import org.json.JSONObject;

public class ApproveDataResponse extends OrderResponse {
	public String code;
	public String message;
	
    public String data;
    
	public ApproveDataResponse() {
		super(134);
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
				// Any non-null code counts as accepted, including failure codes; invalid JSON or a
				// missing code gives false.
				return true;
			}
		} catch(Exception e){
			return false;
		}
		return false;
	}
	
}
