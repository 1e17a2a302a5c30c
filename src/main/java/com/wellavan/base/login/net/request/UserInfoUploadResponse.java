package com.wellavan.base.login.net.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to the user-info upload (code 31); code "1" means saved.
 */
public class UserInfoUploadResponse extends LoginResponse {
    public String code, message;

    public UserInfoUploadResponse() {
        super(131);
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
