/*
 * Reads the JSON reply to the print-count request into code and message. accepts returns false
 * only when the body is not valid JSON, whatever code the server sends.
 */
package com.wellavan.base.print.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.base.print.task.PrintResponse;

/**
 * 添加到销售单打印量响应
 */
public class AddSentInfoPrintCountResponse extends PrintResponse {
    public String code;
    public String message;

    public AddSentInfoPrintCountResponse() {
        super(205);
    }

    @Override
    public boolean accepts(String buffer) {
        boolean status = true;
        try {
            JSONObject root = new JSONObject(buffer);
            // A missing code becomes "0" and a missing message becomes "", so an empty object {}
            // is still accepted.
            code = root.optString("code", "0");
            message = root.optString("message", "");
        } catch (JSONException ex) {
            ex.printStackTrace();
            status = false;
        }
        return status;
    }
}
