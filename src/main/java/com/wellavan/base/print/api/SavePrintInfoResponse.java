/*
 * Reads the JSON reply to the print-info save into code and message. accepts fails only when the
 * body is not valid JSON.
 */
package com.wellavan.base.print.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.base.print.task.PrintResponse;

/**
 * 保存打印信息响应
 *
 */
public class SavePrintInfoResponse extends PrintResponse {
    public String code;
    public String message;

    public SavePrintInfoResponse() {
        super(201);
    }

    @Override
    public boolean accepts(String buffer) {
        boolean status = true;
        try {
            JSONObject root = new JSONObject(buffer);
            // Missing keys give code "0" and message "", so callers judge success by code, not by
            // the return value.
            code = root.optString("code", "0");
            message = root.optString("message", "");
        } catch (JSONException ex) {
            ex.printStackTrace();
            status = false;
        }
        return status;
    }
}
