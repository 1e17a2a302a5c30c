package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * Reply to UploadLogRequest (code 5): code "1" means the log was received and may be deleted.
 */
public class LogFileDeleteResponse extends LoginResponse {
    public String code, message;

    public LogFileDeleteResponse() {
        super(105);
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
