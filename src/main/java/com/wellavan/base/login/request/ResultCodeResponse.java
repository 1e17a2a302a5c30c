package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to UpdateLocationStatusRequest (code 2): the server's code and message.
 */
public class ResultCodeResponse extends LoginResponse {
    public String code, message;

    public ResultCodeResponse() {
        super(102);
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
