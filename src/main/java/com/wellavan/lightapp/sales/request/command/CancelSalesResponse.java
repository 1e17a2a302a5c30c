/*
 * Parses the server reply to a cancel request, keeping the server code and, on failure, its
 * message.
 */
package com.wellavan.lightapp.sales.request.command;

import com.wellavan.lightapp.sales.request.SalesResponse;

import org.json.JSONObject;

public class CancelSalesResponse extends SalesResponse {

    public String code;
    public String message;

    public CancelSalesResponse() {
        super(110);
    }

    /**
     * Returns false only when the body is not JSON, has no code, or has a data value that does not
     * parse as a JSON object; a non-"1" code still returns true with message filled, for example
     * {"code":"0","message":"x"}.
     */
    @Override
    public boolean accepts(String strResponse) {

        try {
            JSONObject obj = new JSONObject(strResponse);
            if (obj.has("code")) {// code
                code = obj.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    if (obj.has("data")) {
                        // only checks that data is valid JSON
                        new JSONObject(obj.getString("data"));
                    }
                } else {
                    if (obj.has("message")) {// message
                        message = obj.getString("message");
                    }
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
