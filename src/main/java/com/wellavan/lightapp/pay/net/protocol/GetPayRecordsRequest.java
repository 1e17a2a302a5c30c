/*
 * Builds the code 1003 request for an order's payment records, sending the order number as
 * params.order_no with auth-code and Content-Type in extras.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayRequest;

public class GetPayRecordsRequest extends PayRequest {

    public GetPayRecordsRequest(String authCode, String orderNo) {
        super(1003);
        label = "/client/v1/getPayResult.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", authCode);
        } catch (Exception e) {
        }
        attributes.put("params.order_no", orderNo);
    }
}
