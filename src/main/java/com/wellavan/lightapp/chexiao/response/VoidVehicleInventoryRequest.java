/*
 * Builds a form-encoded request that voids a vehicle inventory record, identified by its id, token
 * and modify time.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 车辆盘点单据作废
 * 
 */
public class VoidVehicleInventoryRequest extends ChexiaoRequest {
	public VoidVehicleInventoryRequest(String authCode, String token, String id, String modifyTime) {
		super(38);
		path = "/app/esss/carsale/client/v2/zuoFeiCheLiangPanDian.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		this.params.put("data.id", id);
		this.params.put("data.token", token);		
		// The modify time is sent unchanged as a string under data.modifyTime.
		this.params.put("data.modifyTime", modifyTime);
	}
}
