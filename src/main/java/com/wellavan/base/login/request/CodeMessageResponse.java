/*
 * Parses a JSON reply into code and message; each field stays null when its key is absent, and
 * accepts returns false when the text cannot be parsed or read.
 */
package com.wellavan.base.login.request;

import org.json.JSONObject;

import com.wellavan.base.login.net.LoginResponse;

public class CodeMessageResponse extends LoginResponse {
    public String code;
    public String message;

    public CodeMessageResponse() {
        super(130);
    }

    @Override
    public boolean accepts(String responsestr) {
        try {
            JSONObject jsonData = new JSONObject(responsestr);

            if (jsonData.has("code")) {
                code = jsonData.getString("code");
            }
            if (jsonData.has("message")) {
                message = jsonData.getString("message");
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
