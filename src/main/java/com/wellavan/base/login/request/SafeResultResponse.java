package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to SaveMemoSettingRequest (code 37); always accepted, the caller judges it by code.
 */
public class SafeResultResponse extends LoginResponse {
    public String code, message;

    public SafeResultResponse() {
        super(137);
    }

    @Override
    public boolean accepts(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            code = jsonObject.optString("code");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            return true;
        }
        return true;
    }
}
