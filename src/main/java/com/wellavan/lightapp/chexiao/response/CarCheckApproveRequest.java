package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 车辆盘点 审批处理
 */
public class CarCheckApproveRequest extends ChexiaoRequest {

	/**
	 * The authCode goes into the auth-code header, and token is sent as data.token.
	 */
	public CarCheckApproveRequest( String authCode, String token, String id, String modifyTime) {
		super(37);

		url = "/app/esss/carsale/client/v2/shenPiCheLiangPanDian.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		
		// Any failure adding the header is ignored, so the request is sent without it.
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		params.put("data.id", id);
		params.put("data.token", token);
		params.put("data.modifyTime", modifyTime);
	}
}
