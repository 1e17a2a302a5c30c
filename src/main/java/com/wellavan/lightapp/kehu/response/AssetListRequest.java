package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * The asset types a customer list can be filtered by; reply type 34, AssetListResponse.
 */
public class AssetListRequest extends CmRequest {

	public AssetListRequest(String authCode, HashMap<String, String> params) {
		super(34);
		url = "/app/cm/client/v2/cm_getAssetTypes.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		if (params != null) {
			this.params.putAll(params);
		}
	}
}
