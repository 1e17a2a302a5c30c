/*
 * Sets up a form-encoded request to a v2 records action path. After the auth-code header is set,
 * it copies every entry of the caller's query map into the form parameters.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;
import java.util.HashMap;

public class RewardRecordsRequest extends ChexiaoRequest {

	public RewardRecordsRequest(String authCode, HashMap<String, String> queryParams) {
		super(17);

		path = "/app/esss/carsale/client/v2/huoQuJiangJuanRecords.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		// A null map is allowed and adds no parameters.
		if(queryParams != null){
			params.putAll(queryParams);
		}
	}

}
