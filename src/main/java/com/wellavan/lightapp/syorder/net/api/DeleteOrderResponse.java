/*
 * Parses the delete reply the same way as the cancel reply. A missing code or non-JSON input
 * returns false, and code "1" with a data entry requires that entry to parse as a JSON object; any
 * other code stores message. So {"code":"1","data":"x"} returns false, while {"code":"1"} returns
 * true.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderResponse;

import org.json.JSONObject;

public class DeleteOrderResponse extends OrderResponse {

    public DeleteOrderResponse() {
        super(124);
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
