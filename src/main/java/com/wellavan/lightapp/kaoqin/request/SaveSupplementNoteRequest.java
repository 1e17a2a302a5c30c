/*
 * Builds the form-encoded request that saves a supplementary note, copying the caller's map into
 * params unchanged.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 保存补充说明
 */
public class SaveSupplementNoteRequest extends BaseRequest {

	public SaveSupplementNoteRequest(String authCode, HashMap<String, String> params) {
		super(13);
		url = "/app/kaoqin/kehuduan/v2/attBaoCunBuChongShuoMing.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		// this.params is needed because the argument shadows the field; a null map throws.
		this.params.putAll(params);
	}

}
