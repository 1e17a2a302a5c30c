/*
 * Sets up a form-encoded request to a v3 list endpoint. It sends date, latlng and the bill type as
 * form parameters, with a fixed page length of 100000.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class DistributeScheduleListRequest extends ChexiaoRequest {

	public DistributeScheduleListRequest(String authCode, String date,
			String latlng, String billType) {
		super(43);

		path = "/app/esss/carsale/client/v3/listDistributeSchedule.do";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.put("date", date);
		params.put("latlng", latlng);
		// billType is sent under the key skey, not billType.
		params.put("skey", billType);
		params.put("pageLength", "100000");
	}

}
