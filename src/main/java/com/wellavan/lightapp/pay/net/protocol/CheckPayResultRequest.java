/*
 * Builds the code 1002 request that checks whether an order was paid. auth-code and Content-Type
 * go into extras, and the app code and order number are sent as the params.app_code and
 * params.order_no form fields.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayRequest;

public class CheckPayResultRequest extends PayRequest {

    public CheckPayResultRequest(String authCode, String appCode, String orderNo) {
        super(1002);
        label = "/client/v1/checkPayResult.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", authCode);
        } catch (Exception e) {
        }
        attributes.put("params.app_code", appCode);
        attributes.put("params.order_no", orderNo);

    }
}
