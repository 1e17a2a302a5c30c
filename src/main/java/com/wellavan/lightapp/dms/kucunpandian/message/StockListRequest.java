/*
 * Builds the request for a dealer's stock in one storehouse; request code 39 makes ApiExecutor
 * parse the reply as a ProductStockResponse.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.wellavan.lightapp.dms.kucunpandian.net.ApiRequest;

public class StockListRequest extends ApiRequest {

	/**
	 * @param authCode
	 * @param storehouseId
	 * @param dealerId
	 */
	public StockListRequest(String authCode, String storehouseId, String dealerId) {
		super(39);
		label = "/app/dms/client/v1/huoQuJingXiaoShangKuCun.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code", authCode);
		}catch(Exception e){}
		attributes.put("conditions.storehouseId", storehouseId);
		attributes.put("conditions.dealerId", dealerId);
		attributes.put("conditions.isBrief", "1");
		// The page size is the largest int, sent as "2147483647", and isBrief is always "1".
		attributes.put("conditions.recPerPage", String.valueOf(Integer.MAX_VALUE));
	}

}
