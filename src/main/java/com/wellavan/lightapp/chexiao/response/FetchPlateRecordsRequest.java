/*
 * Builds a form-encoded request for the loading plate-record list endpoint. The caller's map, if
 * any, supplies the parameters.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 获取装车排照记录
 * 
 */
public class FetchPlateRecordsRequest extends ChexiaoRequest {
	public FetchPlateRecordsRequest(String authCode, HashMap<String, String> map) {
		super(7);
		path = "/app/esss/carsale/client/v2/huoQuZhuangChePaiZhaoRecords.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// A null map is skipped, so the request then carries no caller parameters.
		if(map != null)
			params.putAll(map);
	}

}
