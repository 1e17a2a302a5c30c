/*
 * Fills the path, headers and params inherited from SkuRequest for the getCmSkuSetting call,
 * sending the auth code as a header and the CM id only when one is given.
 */
package com.wellavan.lightapp.sku.api;

import android.text.TextUtils;

import com.wellavan.lightapp.sku.http.SkuRequest;

import java.util.HashMap;

public class GetCmSkuSettingRequest extends SkuRequest {

	public GetCmSkuSettingRequest(String authCode, String cmID) {
		super(4097);
		path = "/app/sku/client/v1/getCmSkuSetting.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		HashMap<String, String> mapparams = new HashMap<String, String>();
		// A null or empty cmID adds no "cmId" entry, so no blank value is sent.
		if(!TextUtils.isEmpty(cmID)){
			mapparams.put("cmId", cmID);
		}

		params.putAll(mapparams);
	}
}
