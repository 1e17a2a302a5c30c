/*
 * Builds the request for an approval's details: a fixed path, a form-encoded content type, the
 * caller's auth code as an "auth-code" header, and the caller's params copied into the request
 * parameters.
 */
package com.wellavan.lightapp.visit.api;

import java.util.HashMap;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 审核详情请求接口
 *
 */
public class ApproveDetailRequest extends VisitRequest {
    public ApproveDetailRequest(String authCode, HashMap<String, String> params) {
        super(811);
        this.url = "/app/customer_visit/client/v1/approveDetail.action";
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", authCode);
        } catch(Exception ex) {
        }
        this.params.putAll(params);
    }
}
