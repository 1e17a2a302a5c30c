/*
 * Builds a form-encoded request that saves a repayment application. Its parameters come entirely
 * from the caller's map.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 保存回款申请
 * 
 */
public class SaveRepaymentApplyRequest extends ChexiaoRequest {
	public SaveRepaymentApplyRequest(String authCode, HashMap<String, String> map) {
		super(10);
		path = "/app/esss/carsale/client/v2/baoCunHuiKuShenQing.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Parameter names and values pass through unchanged from the map.
		params.putAll(map);
	}

}
