package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to SaveShortMenuRequest (code 32): code "1" means the shortcuts were saved.
 */
public class DefaultResultResponse extends LoginResponse {
    public String code, message;

    public DefaultResultResponse() {
        super(132);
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
