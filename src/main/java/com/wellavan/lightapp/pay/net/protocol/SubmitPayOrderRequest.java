package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.CashboxPayManager;
import com.wellavan.lightapp.pay.net.PayRequest;

public class SubmitPayOrderRequest extends PayRequest {
	public long amount;
	public int payChannel;
	public CashboxPayManager.OrderCallback callback;
	
	/**
	 * Code 1000; amount and time are passed through as strings without change, and the amount,
	 * payChannel and callback fields are copied to the response by PayRequestHelper.
	 */
	public SubmitPayOrderRequest(String authCode, String appId, String appCode,
								 String amount, String bizType, String payType,
								 String orderNo, String orderTime, String extContent) {

		super(1000);
		label = "/client/v1/submitPayOrder.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("params.app_id", appId);
		attributes.put("params.app_code", appCode);
		attributes.put("params.order_type", bizType);
		attributes.put("params.pay_type", payType);
		attributes.put("params.order_no", orderNo);
		attributes.put("params.order_amount", amount);
		attributes.put("params.order_time", orderTime);
		// A null extContent is sent as an empty field, so the key is always present.
		attributes.put("params.ext_content", (extContent == null ? "" : extContent));
	}
}
