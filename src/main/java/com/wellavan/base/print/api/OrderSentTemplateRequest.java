/*
 * Builds a form-encoded POST with request code 104 that fetches the order-sent print template for
 * one supply id. The token is sent as the auth-code header.
 */
package com.wellavan.base.print.api;

import com.wellavan.base.print.task.PrintRequest;

/**
 * 获取销售单模板请求
 *
 */
public class OrderSentTemplateRequest extends PrintRequest {
    public OrderSentTemplateRequest(String token, String supplyId) {
        super(104);

        this.label = "/app/dms/client/v1/queryOrderSentPrintTemplate.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", token);
        } catch (Exception e) {}

        this.attributes.put("conditions.supply_id", supplyId);
    }
}
