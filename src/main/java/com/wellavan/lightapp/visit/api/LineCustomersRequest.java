package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取指定路线客户
 * 
 * @name LineCustomersRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取指定路线客户
 */
public class LineCustomersRequest extends VisitRequest {

	/**
	 * 获取指定路线客户
	 * 
	 * @param authCode
	 * @param lineId
	 * @param page
	 */
	public LineCustomersRequest(String authCode, String lineId, int page) {
		super(805);
		
		path = "/app/customer_visit/client/v1/line_getLineCustomers.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		// An exception from putting the auth code is swallowed, so the request is still built
		// without that header.
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.put("condition.id", lineId);
		// The page number is sent as its decimal text, for example 2 becomes "2".
		params.put("condition.page", String.valueOf(page));
	}
}
