/*
 * Parses a reply that carries only a status code and an optional message; message is read whatever
 * the code is.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

/**
 * 简单结果响应实体
 */
public class SimpleResultResponse extends ChexiaoResponse {

    public String code = "0";
    public String message = "";

    public SimpleResultResponse() {
        super(142);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if (!jo.isNull("message")) {
                    message = jo.getString("message");
                }
                // Both branches are empty, so success and failure show only through code and
                // message.
                if ("1".equalsIgnoreCase(code)) {

                } else {

                }
            } else {
                return false;
            }
            // true means only that the reply was valid JSON with a code; callers compare code with
            // "1" to tell success.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
