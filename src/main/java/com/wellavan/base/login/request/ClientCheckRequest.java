package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 客户端检查（code 26）：重新取登录信息、位置任务和版本，应答为 LoginResponse。
 */
public class ClientCheckRequest extends LoginRequest {

    public ClientCheckRequest(String authCode) {
        super(26);
        url = "/client/client_check.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
    }
}
