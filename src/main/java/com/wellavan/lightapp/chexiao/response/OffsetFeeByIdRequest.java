/*
 * Sets up a form-encoded request to a v2 action path with the auth code as a header and one id
 * sent under the key conditions.id.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class OffsetFeeByIdRequest extends ChexiaoRequest {

	public OffsetFeeByIdRequest(String authCode, String conditionsId) {
		super(27);

		path = "/app/esss/carsale/client/v2/huoQuDuiFuFeiYongById.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		params.put("conditions.id", conditionsId);
	}

}
