package com.wellavan.base.login.request;

import java.util.HashMap;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 忘记密码：向手机号发送验证码（code 15，params.mobile、areaCode、md5），应答为 TenantResponse（tenantId、userCode、keyid）。
 */
public class ForgotPasswordCodeRequest extends LoginRequest {

    public ForgotPasswordCodeRequest(HashMap<String, String> params) {
        super(15);
        url = "/client/v1/forgotPasswordSendCode.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        this.params.putAll(params);
    }
}
