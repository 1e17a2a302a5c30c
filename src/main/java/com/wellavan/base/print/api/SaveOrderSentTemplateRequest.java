/*
 * Builds a form-encoded POST with request code 103 that saves an order-sent print template. Every
 * caller-supplied field is copied into the form attributes, and the token goes in the auth-code
 * header.
 */
package com.wellavan.base.print.api;

import java.util.HashMap;

import com.wellavan.base.print.task.PrintRequest;

/**
 * 保存销售单模板请求
 *
 */
public class SaveOrderSentTemplateRequest extends PrintRequest {
    public SaveOrderSentTemplateRequest(String token, HashMap<String, String> fields) {
        super(103);

        this.label = "/app/dms/client/v1/saveOrderSentPrintTemplate.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", token);
        } catch (Exception e) {}

        this.attributes.putAll(fields);
    }
}
