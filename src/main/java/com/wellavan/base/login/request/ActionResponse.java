/*
 * Copies the code and message members of a JSON reply into public fields, and accepts reports
 * success for every input.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class ActionResponse extends LoginResponse {
    public String code, message;

    public ActionResponse() {
        super(113);
    }

    @Override
    public boolean accepts(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if(jsonObject.has("code")){
                this.code =  jsonObject.getString("code");
            }

            if(jsonObject.has("message")){
                this.message =  jsonObject.getString("message");
            }

        } catch (Exception e) {
        }
        // Also reached after a parse error; fields not yet read then stay null.
        return  true;
    }
}
