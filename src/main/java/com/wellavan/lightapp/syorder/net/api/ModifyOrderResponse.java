/*
 * Parses the modify reply. A JSON object with a code is accepted, and message is kept only for a
 * code other than "1". A missing code or unparsable body returns false, which OrderApi.send
 * records as errorCode 1005.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderResponse;

import org.json.JSONObject;

/**
 * 0111
 */
public class ModifyOrderResponse extends OrderResponse {

    public ModifyOrderResponse() {
        super(111);
    }

    public String code, message;

    @Override
    public boolean accepts(String json) {
        boolean flag = true;
        try {
            JSONObject response = new JSONObject(json);
            if (response.has("code")) {
                this.code = response.getString("code");
                if (!"1".equalsIgnoreCase(code)) {
                    if (response.has("message")) {
                        this.message = response.getString("message");
                    }
                }
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
}
