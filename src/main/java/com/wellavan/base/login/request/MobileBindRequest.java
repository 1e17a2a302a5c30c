package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 绑定手机号（code 12）：手机号和收到的验证码，应答为 ConfirmResponse。
 */
public class MobileBindRequest extends LoginRequest {

    public MobileBindRequest(String authCode, String mobile, String validateCode) {
        super(12);
        url = "/platform/gaea/person/mobileBinding.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
        params.put("personVo.mobile", mobile);
        params.put("personVo.validateCode", validateCode);
    }
}
