/*
 * Builds the form-encoded confirm-exchange request. It sets the endpoint path and the content-type
 * and auth-code headers, then sends the exchange id, reason, token, type and modify-time string as
 * data.* parameters.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 确认换货
 * 
 */
public class ConfirmExchangeRequest extends ChexiaoRequest {
	public ConfirmExchangeRequest(String authCode, String token, String exchangeId, String modifyTimeStr, String reason, String exchangeType) {
		super(48);
		path = "/app/esss/carsale/client/v2/confirmExchange.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			// Any exception thrown while adding auth-code is swallowed, so construction still
			// completes and the parameters below are still filled.
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Only the reason is sent as data.reason, while exchangeType goes to data.type.
		this.params.put("data.id", exchangeId);
		this.params.put("data.reason", reason);
		this.params.put("data.token", token);
		this.params.put("data.type", exchangeType);

		this.params.put("data.modifytimestr", modifyTimeStr);
	}

}
