/*
 * Reads the submit-order reply. On code "1" it takes the order id, sign, transaction id, reserved
 * value, order time and callback URL from the top level of the reply, not from a data object. It
 * also carries the amount, channel and callback that PayRequestHelper copies from the
 * SubmitPayOrderRequest, so whoever handles the result has the original order details.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.CashboxPayManager;
import com.wellavan.lightapp.pay.net.PayResponse;

import org.json.JSONObject;

public class SubmitPayOrderResponse extends PayResponse {
    /**
     * These three are never parsed; PayRequestHelper.createResponse copies them from the request
     * before accepts runs.
     */
    public long amount;
    public int payChannel;
    public CashboxPayManager.OrderCallback callback;
    /**
     * Each string here keeps "" when its key is absent, while returnCode and message start as
     * null.
     */
    public String orderId = "";
    public String sign = "";
    public String returnCode;
    public String message;
    public String transactionId = "";
    public String reserved = "";
    public String orderTime = "";
    public String callbackUrl = "";

    public SubmitPayOrderResponse() {
        super(100);
    }

    @Override
    public boolean accepts(String respXML) {
        boolean ok = false;
        try {
            JSONObject jsonObject = new JSONObject(respXML);
            // Keys are read from the reply's top level. For example, {"code":"1","order_id":"A1"}
            // sets orderId "A1" and leaves the other fields "".
            if (jsonObject.has("code")) {
                returnCode = jsonObject.getString("code");
                if ("1".equalsIgnoreCase(returnCode)) {
                    if(jsonObject.has("order_id")) {
                        orderId = jsonObject.getString("order_id");
                    }
                    if (jsonObject.has("sign")) {
                        sign = jsonObject.getString("sign");
                    }
                    if (jsonObject.has("transactionId")) {
                        transactionId = jsonObject.getString("transactionId");
                    }
                    if (jsonObject.has("resv")) {
                        reserved = jsonObject.getString("resv");
                    }
                    if (jsonObject.has("orderTime")) {
                        orderTime = jsonObject.getString("orderTime");
                    }
                    if (jsonObject.has("callbackUrl")) {
                        callbackUrl = jsonObject.getString("callbackUrl");
                    }
                } else {
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                }
                // Reaching here means code was present, so a failure reply with a message is
                // accepted too, and callers must check returnCode.
                ok = true;
            }
        } catch (Exception e) {
        }
        return ok;
    }
}
