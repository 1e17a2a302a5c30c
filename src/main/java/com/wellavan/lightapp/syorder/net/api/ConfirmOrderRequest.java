/*
 * Builds a confirm-order request whose form fields are the order id and submit token, with the
 * auth code sent as the auth-code header and a form-encoded content type; OrderApi.send posts it
 * to the confirm path.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderRequest;

/**
 * 0109：订单确认，0110：订单取消，1024：删除订单。1009、1010、1024
 */
public class ConfirmOrderRequest extends OrderRequest {

    public ConfirmOrderRequest(String code, String orderId, String submitToken) {
        super(OrderRequest.CONFIRM_ORDER);
        super.label = "/app/suyanorder/client/v1/confirmOrder.action";
        super.extras.put("Content-Type", "application/x-www-form-urlencoded");

        try {
            super.extras.put("auth-code", code);
        } catch (Exception e) {
        }
        super.attributes.put("data.id", orderId);
        super.attributes.put("data.token", submitToken);
    }
}
