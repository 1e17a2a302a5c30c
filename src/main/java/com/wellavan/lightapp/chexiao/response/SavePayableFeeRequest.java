/*
 * Builds a form-encoded request that saves a payable fee. It forwards the caller's map as its
 * parameters.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 保存对负费用
 * 
 */
public class SavePayableFeeRequest extends ChexiaoRequest {
	public SavePayableFeeRequest(String authCode, HashMap<String, String> map) {
		super(28);
		path = "/app/esss/carsale/client/v2/baoCunDuiFuFeiYong.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Entries are copied one to one, with no prefix or formatting applied.
		params.putAll(map);
	}

}
