/*
 * Parses the confirm reply. Any JSON object with a code is accepted, and message is read only when
 * code is not "1". A body without code, or one that is not JSON, makes accepts return false, which
 * OrderApi.send marks as errorCode 1005.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderResponse;

import org.json.JSONObject;

/**
 * 0109
 */
public class ConfirmOrderResponse extends OrderResponse {

    public ConfirmOrderResponse() {
        super(109);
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
