/*
 * Builds a form-encoded POST with request code 105. It sends one order id as data.id to the
 * print-count endpoint, with the token as the auth-code header.
 */
package com.wellavan.base.print.api;

import com.wellavan.base.print.task.PrintRequest;

/**
 * 添加到销售单打印量
 */
public class AddSentInfoPrintCountRequest extends PrintRequest {
    public AddSentInfoPrintCountRequest(String token, String id) {
        // Code 105 is the value PrintRequestExecutor.createResponse matches to build an
        // AddSentInfoPrintCountResponse.
        super(105);

        this.label = "/app/dms/client/v1/addSentInfoPrintCount.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", token);
        } catch (Exception e) {}

        this.attributes.put("data.id", id);
    }
}
