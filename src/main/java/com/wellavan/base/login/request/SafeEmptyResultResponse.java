package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to SaveVisitMessageSettingsRequest (code 39); always accepted, the caller judges it by code.
 */
public class SafeEmptyResultResponse extends LoginResponse {
    public String code, message;

    public SafeEmptyResultResponse() {
        super(139);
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
