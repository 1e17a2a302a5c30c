/*
 * Builds a cancel-order request. The label is the cancel path, the auth code goes in the auth-code
 * header, and the order id, submit token and cancel reason become data.* form fields posted by
 * OrderApi.send.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderRequest;

/**
 * 0109：订单确认，0110：订单取消，1024：删除订单。1009、1010、1024
 *
 */
public class CancelOrderRequest extends OrderRequest {

    public CancelOrderRequest(String code, String orderId, String cancelReason,
                              String submitToken) {
        super(OrderRequest.CANCEL_ORDER);
        super.label = "/app/suyanorder/client/v1/cancelOrder.action";

        super.extras.put("Content-Type", "application/x-www-form-urlencoded");

        try {
            super.extras.put("auth-code", code);
        } catch (Exception e) {
        }

        super.attributes.put("data.id", orderId);
        super.attributes.put("data.token", submitToken);
        super.attributes.put("data.cancel_reason", cancelReason);
    }
}
