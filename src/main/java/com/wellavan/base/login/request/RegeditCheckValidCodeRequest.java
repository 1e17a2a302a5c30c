package com.wellavan.base.login.request;

import java.util.HashMap;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 注册企业：校验验证码（code 22，params.keyid、params.validCode），应答为 QuietResponse。
 */
public class RegeditCheckValidCodeRequest extends LoginRequest {

    public RegeditCheckValidCodeRequest(HashMap<String, String> params) {
        super(22);
        url = "/client/v1/regeditCheckValidCode.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        this.params.putAll(params);
    }
}
