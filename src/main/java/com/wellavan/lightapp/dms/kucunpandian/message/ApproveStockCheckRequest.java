/*
 * Builds the form-encoded request that approves one stock-check record; request code 37 makes
 * ApiExecutor parse the reply as an ApproveResponse.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.wellavan.lightapp.dms.kucunpandian.net.ApiRequest;

/**
 * 审核库存盘点
 */
public class ApproveStockCheckRequest extends ApiRequest {

	/**
	 * @param token
	 * @param id 待审核盘点记录表的id
	 */
	public ApproveStockCheckRequest(String auth, String token, String id, String modifyTime) {
		super(37);
		label = "/app/dms/client/v1/shenPiJingXiaoShangPanDian.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code", auth);
		}catch(Exception e){}
		// The record id, token and modify time are sent as given, with no empty checks.
		attributes.put("data.id", id);
		attributes.put("data.token", token);
		attributes.put("data.modifyTime", modifyTime);
	}

}
