/*
 * Builds a form-encoded request that saves a vehicle loading plate. It copies the caller's map
 * into the parameters.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.HashMap;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 车辆装车排照
 * 
 */
public class SaveVehiclePlateRequest extends ChexiaoRequest {
	public SaveVehiclePlateRequest(String authCode, HashMap<String, String> map) {
		super(8);
		path = "/app/esss/carsale/client/v2/baoCunZhuangChePaiZhao.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Map keys are used unchanged as parameter names.
		params.putAll(map);
	}

}
