/*
 * Builds the form-encoded save-delivery request. The given JSON array is sent as one serialized
 * string under data.dataList, next to the token.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONArray;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 保存提货申请
 * 
 *
 */
public class SaveDeliveryRequest extends ChexiaoRequest {
	/**
	 * Number of entries in the submitted array, recorded at construction for callers to read.
	 */
	public int count = 0;
	public SaveDeliveryRequest(String authCode, String token, JSONArray jsonArray) {
		super(4099);
		path = "/app/esss/carsale/client/v2/baoCunTiHuoShenQingZd.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		// jsonArray is read here before anything else, so it must be non-null.
		count = jsonArray.length();
		
		this.params.put("data.token", token);
		this.params.put("data.dataList", jsonArray.toString());
	}
}
