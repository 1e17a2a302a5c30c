/*
 * Sets up a form-encoded request to a v2 action path that sends the auth code as a header and one
 * id as a form parameter.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class CarCheckRecordByIdRequest extends ChexiaoRequest {

	public CarCheckRecordByIdRequest(String authCode, String conditionsId) {
		super(36);

		path = "/app/esss/carsale/client/v2/huoQuCheLiangPanDianJiLuById.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// The id is sent under the dotted key conditions.id.
		params.put("conditions.id", conditionsId);
	}

}
