/*
 * Parses the cancel reply. accepts returns false only when the body is not a JSON object, has no
 * code, or, with code "1", has a data entry that does not parse as a JSON object. Any other code
 * stores message, so {"code":"0","message":"x"} returns true with message "x", and callers must
 * check code for the business result.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderResponse;

import org.json.JSONObject;

/**
 * 0110
 */
public class CancelOrderResponse extends OrderResponse {

    public CancelOrderResponse() {
        super(110);
    }

    public String code, message;

    @Override
    public boolean accepts(String json) {
        boolean flag = true;
        try {
            JSONObject response = new JSONObject(json);
            if (response.has("code")) {

                this.code = response.getString("code");

                if ("1".equalsIgnoreCase(code)) {

                    if (response.has("data")) {
                        new JSONObject(response.getString("data"));
                    }
                } else {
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
