/*
 * Builds the request that fetches one stock-check record by id; request code 36 makes ApiExecutor
 * parse the reply as an InventoryDetailResponse.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.wellavan.lightapp.dms.kucunpandian.net.ApiRequest;

public class CheckRecordByIdRequest extends ApiRequest {

	/**
	 * @param authCode
	 */
	public CheckRecordByIdRequest(String authCode, String id) {
		super(36);
		label = "/app/dms/client/v1/huoQuJingXiaoShangPanDianJiLuById.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code", authCode);
		}catch(Exception e){}
		attributes.put("conditions.id", id);
	}

}
