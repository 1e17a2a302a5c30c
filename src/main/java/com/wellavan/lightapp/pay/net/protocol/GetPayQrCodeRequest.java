/*
 * Builds the code 1004 request for a payment QR code. The token and receive id are sent as the
 * data.token and data.receiveId form fields, with auth-code and Content-Type in extras.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayRequest;

public class GetPayQrCodeRequest extends PayRequest {

    public GetPayQrCodeRequest(String authCode, String token, String receiveId) {
        super(1004);
        label = "/app/esss/carsale/client/v2/huoQuZhiFuErWeiMa.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", authCode);
        } catch (Exception e) {
        }
        attributes.put("data.token", token);
        attributes.put("data.receiveId", receiveId);
    }
}
