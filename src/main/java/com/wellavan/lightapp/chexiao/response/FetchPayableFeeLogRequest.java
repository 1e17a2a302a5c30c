/*
 * Builds a form-encoded request for the payable-fee log endpoint. Every entry of the caller's map
 * becomes a request parameter unchanged.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 获取对负费用记录
 * 
 */
public class FetchPayableFeeLogRequest extends ChexiaoRequest {
	public FetchPayableFeeLogRequest(String authCode, HashMap<String, String> map) {
		super(24);
		path = "/app/esss/carsale/client/v2/huoQuDuiFuFeiYongJiLu.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Keys are sent exactly as given; no data.* prefix is added here, so the caller must
		// supply the full parameter names.
		params.putAll(map);
	}

}
