package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to the password-change requests (code 8): code "1" means the new password was saved;
 * data.auth-code, when sent, is the session's new auth code. desc is the server's message under
 * the name the change-password screen reads.
 */
public class SavePasswordResponse extends LoginResponse {
    public String code, message, desc, authCode;

    public SavePasswordResponse() {
        super(108);
    }

    @Override
    public boolean accepts(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            code = jsonObject.optString("code");
            message = jsonObject.optString("message");
            desc = message;
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null && data.has("auth-code")) {
                authCode = data.getString("auth-code");
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
