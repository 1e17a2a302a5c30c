package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 租户的客户经理联系方式（code 6），应答为 PersonInfoResponse（data.name、mobile、phone、qq）。
 */
public class CustomManagerRequest extends LoginRequest {

    public CustomManagerRequest(String authCode, String tenantId) {
        super(6);
        url = "/client/v1/getCustomManager.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
        params.put("params.tenantId", tenantId);
    }
}
