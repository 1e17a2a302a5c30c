/*
 * Parses the reply to a confirm request, keeping only the server code and, when it is not "1", the
 * message.
 */
package com.wellavan.lightapp.sales.request.command;

import com.wellavan.lightapp.sales.request.SalesResponse;

import org.json.JSONObject;

public class ConfirmSalesResponse extends SalesResponse {

    public String code;
    public String message;

    public ConfirmSalesResponse() {
        super(109);
    }

    /**
     * No payload is read on success; the result is false only for unparseable JSON or a missing
     * code, so callers check code to tell success from a refused confirm.
     */
    @Override
    public boolean accepts(String strResponse) {

        try {
            JSONObject obj = new JSONObject(strResponse);
            if (obj.has("code")) {// code
                code = obj.getString("code");
                if (!"1".equalsIgnoreCase(code)) {
                    if (obj.has("message")) {// message
                        message = obj.getString("message");
                    }
                } else {
                }
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
