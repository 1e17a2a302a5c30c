package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 客户端扩展参数（code 23）：启动图、版本、位置任务，应答为 HomeDataResponse。
 */
public class ClientExtParamRequest extends LoginRequest {

    public ClientExtParamRequest(String authCode) {
        super(23);
        url = "/client/v1/getClientExtParam.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
    }
}
