/*
 * Builds the code 1006 request for a payment's outcome. The order id is sent as the data.receiveId
 * form field, with auth-code and Content-Type in extras.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayRequest;

public class GetPayOutcomeRequest extends PayRequest {

    public GetPayOutcomeRequest(String authCode, String orderId) {
        super(1006);
        label = "/app/esss/carsale/client/v2/huoQuZhiFuJieGuo.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", authCode);
        } catch (Exception e) {
        }
        attributes.put("data.receiveId", orderId);
    }
}
