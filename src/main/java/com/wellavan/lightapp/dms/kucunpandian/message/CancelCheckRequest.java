/*
 * Builds the form-encoded request that voids one stock-check record; request code 38 makes
 * ApiExecutor parse the reply as a StatusResponse.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.wellavan.lightapp.dms.kucunpandian.net.ApiRequest;

public class CancelCheckRequest extends ApiRequest {

	/**
	 * @param authCode
	 * @param token
	 * @param id
     */
	public CancelCheckRequest(String authCode, String token, String id, String modifyTime) {
		super(38);
		label = "/app/dms/client/v1/zuoFeiJingXiaoShangPanDian.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		// Any exception from storing the auth-code header is ignored, so construction still
		// completes.
		try{
			extras.put("auth-code", authCode);
		}catch(Exception e){}
		attributes.put("data.id", id);
		attributes.put("data.token", token);
		attributes.put("data.modifyTime", modifyTime);
	}

}
