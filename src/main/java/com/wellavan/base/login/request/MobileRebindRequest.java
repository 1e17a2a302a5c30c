package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 更换绑定手机号（code 13），应答为 ActionResponse。
 */
public class MobileRebindRequest extends LoginRequest {

    public MobileRebindRequest(String authCode, String mobile, String validateCode) {
        super(13);
        url = "/platform/gaea/person/mobileRebinding.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
        params.put("personVo.mobile", mobile);
        params.put("personVo.validateCode", validateCode);
    }
}
