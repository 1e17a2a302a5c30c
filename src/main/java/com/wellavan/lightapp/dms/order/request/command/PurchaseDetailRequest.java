/*
 * Builds the form request that fetches one purchase by query.id, with auth-code and form
 * Content-Type headers; it is created with code 1022, which createResponse maps to
 * OrderDetailResponse.
 */
package com.wellavan.lightapp.dms.order.request.command;

import com.wellavan.lightapp.dms.order.request.OrderReportRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 采购单详情请求
 */
public class PurchaseDetailRequest extends OrderReportRequest {
	public PurchaseDetailRequest(String authCode, String id) {
		super(1022);
		this.label = "/app/dms/client/v1/ordermanage_getPurchaseById.action";
		
		this.extras.put("Content-Type",
				"application/x-www-form-urlencoded");
	    try{
	    		extras.put("auth-code", authCode);            			
    		}catch(Exception e){}
		
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("query.id", id);
	    
		this.attributes.putAll(params);
	}
}
