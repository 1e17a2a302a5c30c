package com.wellavan.lightapp.kehu.net.request;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Marks a customer's position on the map (with the device's cell and OS); reply type 7,
 * LocationCheckResponse.
 */
public class SubmitLabelRequest extends CmRequest {

	public SubmitLabelRequest(String authCode, HashMap<String, String> params) {
		super(7);
		url = "/app/cm/client/v2/cm_saveLocation.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
	}
}
