/*
 * Fills code and message from a JSON reply via optString and returns true for any input, leaving
 * both null when the text is not JSON.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class QuietResponse extends LoginResponse {
    public String code, message;

    public QuietResponse() {
        super(122);
    }

    @Override
    public boolean accepts(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            this.code = jsonObject.optString("code");
            this.message = jsonObject.optString("message");
        } catch (Exception e) {
        }
        return true;
    }

}
