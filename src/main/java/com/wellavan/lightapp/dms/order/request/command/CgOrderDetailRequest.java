/*
 * Builds the form request for one purchase order's details by cgd_id, with auth-code and form
 * Content-Type headers; it is created with code 1009, which createResponse maps to
 * SentListResponse.
 */
package com.wellavan.lightapp.dms.order.request.command;

import com.wellavan.lightapp.dms.order.request.OrderReportRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 采购单详情请求
 */
public class CgOrderDetailRequest extends OrderReportRequest {

	public CgOrderDetailRequest(String authCode, String cgdId) {
		super(1009);
		this.label = "/app/dms/client/v1/getCgOrderDetailById.action";
		
		this.extras.put("Content-Type",
				"application/x-www-form-urlencoded");
	    try{
	    		extras.put("auth-code", authCode);            			
    		}catch(Exception e){}
		
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("conditions.cgd_id", cgdId);
	    
		this.attributes.putAll(params);
	}

}
