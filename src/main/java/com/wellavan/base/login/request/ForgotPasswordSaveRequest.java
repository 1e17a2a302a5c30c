/*
 * Request that sends the caller's parameters form-encoded to the forgot-password save action.
 */
package com.wellavan.base.login.request;

import java.util.HashMap;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 忘记密码，保存新密码
 */
public class ForgotPasswordSaveRequest extends LoginRequest {
    public ForgotPasswordSaveRequest(HashMap<String, String> params){
        // Passes 4 to LoginRequest, then fills the inherited headers, path and params.
        super(4);
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        this.path = "/client/v1/forgotPasswordSavePassword.action";
        this.params.putAll(params);
    }
}
