/*
 * Builds a form-encoded POST with request code 100 that fetches the print template list. It
 * carries no form fields, only the token as the auth-code header.
 */
package com.wellavan.base.print.api;

import com.wellavan.base.print.task.PrintRequest;

/**
 * 获取打印模板列表
 *
 */
public class PrintListSetRequest extends PrintRequest {
    public PrintListSetRequest(String token) {
        super(100);

        this.label = "/app/esss/carsale/client/v3/print/getEsssClientPrintListSet.do";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", token);
        } catch (Exception e) {}
    }
}
