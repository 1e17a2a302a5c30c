/*
 * Builds a single-order lookup. condition.id takes query.id, falling back to query.orderId when id
 * is null, and condition.order_no takes query.orderNo. The auth code goes in the auth-code header,
 * and the reply is parsed by the GetOneOrderResponse that createResponse picks for this code.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.model.OrderQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * 1022：查询订单
 *
 */
public class GetOneOrderRequest extends OrderRequest {

    public boolean enabled = true;

    public GetOneOrderRequest(String code, OrderQuery query) {
        super(OrderRequest.GET_ONE_ORDER);
        super.label = "/app/suyanorder/client/v1/getOneOrder.action";
        super.extras.put("Content-Type", "application/x-www-form-urlencoded");

        try {
            super.extras.put("auth-code", code);
        } catch (Exception e) {
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put("condition.id", query.id != null ? query.id : query.orderId);
        values.put("condition.order_no", query.orderNo);
        super.attributes.putAll(values);
    }
}
