/*
 * Builds a form-encoded POST with request code 101 that saves print information. Every
 * caller-supplied field is copied into the form attributes, and the token goes in the auth-code
 * header.
 */
package com.wellavan.base.print.api;

import java.util.HashMap;

import com.wellavan.base.print.task.PrintRequest;

/**
 * 保存打印信息请求
 *
 */
public class SavePrintInfoRequest extends PrintRequest {
    public SavePrintInfoRequest(String token, HashMap<String, String> fields) {
        super(101);
        
        this.label = "/app/esss/carsale/client/v3/print/saveEsssClientPrintInfo.do";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", token);
        } catch (Exception e) {}

        this.attributes.putAll(fields);
    }
}
