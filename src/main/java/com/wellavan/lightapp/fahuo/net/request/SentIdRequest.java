/*
 * Parses a JSON reply into code, message and, when code is "1", sentId. accepts returns false if
 * the text is not JSON or code is absent or null, and true otherwise.
 */
package com.wellavan.lightapp.fahuo.net.request;

import org.json.JSONObject;

import com.wellavan.lightapp.fahuo.net.DeliveryResponse;

public class SentIdRequest extends DeliveryResponse{

	public String code;
	public String message;
	public String sentId;

	public SentIdRequest() {
		super(103);
	}

	@Override
	public boolean accepts(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if (!json.isNull("message")) {
					message = json.getString("message");
				}
				// A code other than "1" still returns true, leaving sentId unset.
				if("1".equalsIgnoreCase(code)){
					if (!json.isNull("sentId")) {
						sentId = json.getString("sentId");
					}
				}			
			}else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
