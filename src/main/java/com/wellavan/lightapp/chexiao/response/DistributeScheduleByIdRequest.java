/*
 * Sets up a form-encoded request to a v3 endpoint with the auth code as a header and the schedule
 * id as its only form parameter.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 根据配送单ID获取配送单数据
 * 
 */
public class DistributeScheduleByIdRequest extends ChexiaoRequest {

	public DistributeScheduleByIdRequest(String authCode, String scheduleId) {
		super(45);

		path = "/app/esss/carsale/client/v3/getDistributeScheduleById.do";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// The key is a bare id, with no conditions. or data. prefix.
		params.put("id", scheduleId);
	}

}
