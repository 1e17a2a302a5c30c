/*
 * Builds a form-encoded POST with request code 106 that records a print for one bill. It sends id
 * as query.bill_id and function_type as query.bill_type, with the token as auth-code.
 */
package com.wellavan.base.print.api;

import com.wellavan.base.print.task.PrintRequest;

/**
 * 保存打印详情请求
 *
 */
public class SavePrintDetailRequest extends PrintRequest {
    public SavePrintDetailRequest(String token, String id, String function_type) {
        super(106);

        this.label = "/app/esss/printLog/savePrintDetail.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", token);
        } catch (Exception e) {}

        this.attributes.put("query.bill_id", id);
        this.attributes.put("query.bill_type", function_type);
    }
}
