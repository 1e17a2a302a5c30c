/*
 * Sets up a form-encoded request to a v2 action path with the auth code as a header and one form
 * parameter.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class PickupOrReturnParamRequest extends ChexiaoRequest {

	public PickupOrReturnParamRequest(String authCode, String appViewRight) {
		super(4097);

		path = "/app/esss/carsale/client/v2/huoQuTiHuoOrHuiKuShenQingParam.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// The caller's appViewRight value is sent under the key conditions.viewRight.
		params.put("conditions.viewRight", appViewRight);
	}

}
