package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 服务器时间（code 33，不带 cookie 发送），应答为 StringDataResponse（data.s）。
 */
public class SystemTimeRequest extends LoginRequest {

    public SystemTimeRequest(String authCode) {
        super(33);
        url = "/client/v1/getServerTime.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
    }
}
