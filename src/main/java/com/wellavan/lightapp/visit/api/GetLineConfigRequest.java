/*
 * Builds the form-encoded getLineConfig request under id 807; it carries no parameters, and the
 * auth-code header is its only caller-supplied input.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 
 * 获取线路配置
 * 
 */
public class GetLineConfigRequest extends VisitRequest {

	/**
	 * 
	 * 获取线路配置
	 * 
	 */
	public GetLineConfigRequest(String authCode) {
		super(807);
		url = "/app/customer_visit/client/v1/getLineConfig.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode);
	}
}
