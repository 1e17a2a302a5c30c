package com.wellavan.lightapp.kehu.api.model;

import com.wellavan.lightapp.kehu.net.CmResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of an operation (sharing customers …): status is the server's code, text its message.
 */
public class OperationResult extends CmResponse {

	public String status = "";
	public String text = "";

	public OperationResult() {
		super(0);
	}

	@Override
	public boolean accepts(String body) {
		try {
			JSONObject json = new JSONObject(body);
			status = json.optString("code", "");
			text = json.optString("message", "");
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
