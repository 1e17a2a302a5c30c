/*
 * Builds a form-encoded POST with request code 102 that asks for print information for one id and
 * function_type. The token is sent as the auth-code header.
 */
package com.wellavan.base.print.api;

import com.wellavan.base.print.task.PrintRequest;

/**
 * 获取打印信息请求
 *
 */
public class PrintInfoRequest extends PrintRequest {
    public PrintInfoRequest(String token, String id, String function_type) {
        super(102);

        this.label = "/app/esss/carsale/client/v3/print/getEsssClientPrintInfo.do";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", token);
        } catch (Exception e) {
        }

        this.attributes.put("function_type", function_type);
        this.attributes.put("id", id);
    }
}
