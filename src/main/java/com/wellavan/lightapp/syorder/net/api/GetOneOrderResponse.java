/*
 * Parses the single-order reply. With code "1" and a oneOrder object present, order is built by
 * SalesOrder.fromJson; otherwise order stays null even though accepts returns true. A code other
 * than "1" stores message, and a body without code, or one that fails to parse, returns false.
 * Callers must therefore check order for null after a successful call.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.model.SalesOrder;
import com.wellavan.lightapp.syorder.net.OrderResponse;

import org.json.JSONObject;

/**
 * 1022
 */
public class GetOneOrderResponse extends OrderResponse {
    public String code, message;
    public SalesOrder order;

    public GetOneOrderResponse() {
        super(122);
    }

    @Override
    public boolean accepts(String json) {
        boolean flag = true;
        try {
            JSONObject response = new JSONObject(json);
            if (response.has("code")) {
                this.code = response.getString("code");

                if ("1".equalsIgnoreCase(code)) {
                    if (response.has("oneOrder")) {
                        order = SalesOrder.fromJson(response
                                .getJSONObject("oneOrder"));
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
