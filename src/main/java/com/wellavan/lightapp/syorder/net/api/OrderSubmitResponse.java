/*
 * Reads the server reply to an order submission from JSON. accepts reports true whenever the reply
 * has a "code", whatever its value. Only when code is "1" are orderNo, orderAmount, uploadUrl and
 * uploadDir read from "data". For any other code, message is read instead.
 */
package com.wellavan.lightapp.syorder.net.api;

import org.json.JSONObject;

import com.wellavan.lightapp.syorder.net.OrderResponse;

public class OrderSubmitResponse extends OrderResponse {
	
	public String uploadUrl;
	public String uploadDir;
	public String orderAmount;
	public String orderNo;
	public String code;
	public String message;

	
	public OrderSubmitResponse(){
		super(108);
	}

	@Override
	public boolean accepts(String json) {
		try {
			
			JSONObject jsonRoot = new JSONObject(json);
			
			if (jsonRoot.has("code")) {
				this.code = jsonRoot.getString("code");
				
				if("1".equalsIgnoreCase(code))
				{
					if (jsonRoot.has("data")) {
						// "data" is read as text and parsed again, so it works whether the server
						// sends it as a nested object or as a JSON string.
						JSONObject jsonData = new JSONObject(jsonRoot.getString("data"));
						this.orderNo = jsonData.has("orderNo") ? jsonData.getString("orderNo")
								: "";
						this.orderAmount = jsonData.has("orderAmount") ? jsonData
								.getString("orderAmount") : "";
						this.uploadUrl = jsonData.has("uploadUrl") ? jsonData
								.getString("uploadUrl") : "";
						this.uploadDir = jsonData.has("uploadDir") ? jsonData
								.getString("uploadDir") : "";
						
					}
				}
				else
				{
					if (jsonRoot.has("message")) {
						this.message = jsonRoot.getString("message");
					}
				}
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		// Reached when the JSON is valid but has no "code"; text that is not valid JSON gives
		// false through the catch.
		return false;
	}
}
