/*
 * Sets up a form-encoded request to a v2 action path with the auth code as a header and one id as
 * a form parameter.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 车销：换车申请-详情
 * 
 */
public class CarExchangeDetailRequest extends ChexiaoRequest {

	public CarExchangeDetailRequest(String authCode, String carExchangeId) {
		super(29);

		path = "/app/esss/carsale/client/v2/carExchangeProductBasDetail.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// The id goes under the key data.id, not conditions.id as in CarCheckRecordByIdRequest and
		// OffsetFeeByIdRequest.
		params.put("data.id", carExchangeId);
	}

}
