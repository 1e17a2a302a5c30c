/*
 * Builds a delete-order request carrying the order id, submit token and delete remark as data.*
 * form fields, with the auth code in the auth-code header.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderRequest;

public class DeleteOrderRequest extends OrderRequest {

    public DeleteOrderRequest(String code, String orderId, String delStr, String submitToken) {
        super(OrderRequest.DELETE_ORDER);
        super.label = "/app/suyanorder/client/v1/delOrder.action";
        super.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            super.extras.put("auth-code", code);
        } catch (Exception e) {
        }
        super.attributes.put("data.id", orderId);
        super.attributes.put("data.token", submitToken);
        super.attributes.put("data.delRemark", delStr);
    }
}
