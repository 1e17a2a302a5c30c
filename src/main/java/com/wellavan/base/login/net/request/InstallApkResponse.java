package com.wellavan.base.login.net.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply with only a code (code 21); code "1" means done.
 */
public class InstallApkResponse extends LoginResponse {
    public String code, message;

    public InstallApkResponse() {
        super(121);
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
