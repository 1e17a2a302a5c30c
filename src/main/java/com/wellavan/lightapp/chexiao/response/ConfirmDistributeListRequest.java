/*
 * Sets up a form-encoded request to a v3 list endpoint. It sends the auth code as a header, four
 * filters as form parameters and a fixed page length.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 车销及车销销售单——销售单配送单确认——配送单列表请求
 * 
 */
public class ConfirmDistributeListRequest extends ChexiaoRequest {

	public ConfirmDistributeListRequest(String authCode, String date,
			String visitImplementId, String cmId, String distributeStatus) {
		super(44);

		path = "/app/esss/carsale/client/v3/listConfirmDistributeSchedule.do";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.put("date", date);
		params.put("visitImplementId", visitImplementId);
		params.put("cmId", cmId);
		// This key is snake_case (distribute_status), unlike the camelCase keys around it.
		// Renaming it to match them would change what is sent.
		params.put("distribute_status", distributeStatus);
		params.put("pageLength", "100000"); // 获取所有数据
	}

}
