/*
 * Builds the request for a customer's stock upper limits; request code 40 makes ApiExecutor parse
 * the reply as a StockItemMapResponse keyed by product id.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiRequest;

public class StockUpperLimitRequest extends ApiRequest {

	/**
	 * @param authCode
	 * @param prodId
	 * @param dealerId
	 */
	public StockUpperLimitRequest(String authCode, String prodId, String dealerId) {
		super(40);
		label = "/app/dms/client/v1/getCustomerStockRangeUpperLimit.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code", authCode);
		}catch(Exception e){}
		// The product filter is left out when prodId is empty, while the customer id is always
		// sent.
		if(!StringUtils.isEmpty(prodId)) attributes.put("conditions.pdId", prodId);
		attributes.put("conditions.cmId", dealerId);
	}

}
