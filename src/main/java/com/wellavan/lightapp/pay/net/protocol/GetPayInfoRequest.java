/*
 * Builds the code 1001 request for pay info; it carries only auth-code and Content-Type in extras
 * and sends no form fields.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayRequest;

public class GetPayInfoRequest extends PayRequest {
    public GetPayInfoRequest(String authCode) {
        super(1001);
        label = "/client/v1/getPayInfo.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", authCode);
        } catch (Exception e) {
        }
    }
}
