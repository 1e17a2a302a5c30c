package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to ForgotPasswordSaveRequest (code 4): code "1" saved, "2" a message to show in a dialog.
 */
public class ResultMessageResponse extends LoginResponse {
    public String code, message;

    public ResultMessageResponse() {
        super(104);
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
