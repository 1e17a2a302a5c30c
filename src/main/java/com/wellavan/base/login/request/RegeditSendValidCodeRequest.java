package com.wellavan.base.login.request;

import java.util.HashMap;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 注册企业：向手机号发送验证码（code 9），应答为 KeyIdResponse；code "2" 表示手机号已注册。
 */
public class RegeditSendValidCodeRequest extends LoginRequest {

    public RegeditSendValidCodeRequest(HashMap<String, String> params) {
        super(9);
        url = "/client/v1/regeditSendValidCode.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        this.params.putAll(params);
    }
}
