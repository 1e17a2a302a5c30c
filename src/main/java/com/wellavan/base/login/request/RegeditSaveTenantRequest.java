package com.wellavan.base.login.request;

import java.util.HashMap;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 注册企业：保存企业和管理员（code 10），应答为 LenientResponse；code "2" 为需弹框提示的信息。
 */
public class RegeditSaveTenantRequest extends LoginRequest {

    public RegeditSaveTenantRequest(HashMap<String, String> params) {
        super(10);
        url = "/client/v1/regeditSaveTenant.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        this.params.putAll(params);
    }
}
