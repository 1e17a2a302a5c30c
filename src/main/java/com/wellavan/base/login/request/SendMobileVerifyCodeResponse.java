package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to the send-verify-code requests (code 11): code "1" means the code was sent.
 */
public class SendMobileVerifyCodeResponse extends LoginResponse {
    public String code, message;

    public SendMobileVerifyCodeResponse() {
        super(111);
    }

    @Override
    public boolean accepts(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            code = jsonObject.optString("code");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
