/*
 * Parses the delete reply into code and message strings, keeping the empty defaults for missing
 * keys. A JSON error makes accepts return false, so PushHelper sets error 1005.
 */
package com.wellavan.lightapp.xgpush.request.cmd;

import com.wellavan.lightapp.xgpush.request.PushResponse;

import org.json.JSONObject;

public class DeletePushResponse extends PushResponse {
	
	public String code= "";
	public String message= "";
	

	public DeletePushResponse() {
		super(6);
	}
	

	@Override
	public boolean accepts(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			if (jo.has("code")) {
				code = jo.getString("code");
			}
			if (jo.has("message")) {
				message = jo.getString("message");
			}
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
