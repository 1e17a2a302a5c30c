/*
 * Builds a form-encoded request to the missed-reasons path. It takes only the auth code, sent as
 * the auth-code header, and no query values from the caller; 709 is passed to VisitRequest.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 获取未拜访原因列表
 * 
 * @name MissedReasonsRequest
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取未拜访原因列表
 */
public class MissedReasonsRequest extends VisitRequest {

	/**
	 * 获取未拜访原因列表
	 * 
	 * @param authCode
	 */
	public MissedReasonsRequest(String authCode) {
		super(709);
		
		path = "/app/customer_visit/client/v1/getMissedReasons.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.put("", "");
	}
}
