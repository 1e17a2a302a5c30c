/*
 * Parses a JSON reply into a status code and, when the code is "1", the created id; on any other
 * code it keeps the server message instead. parse returns false only when the code key is absent
 * or null, or a JSONException is thrown while reading.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

/**
 *               创建销售单获取ID响应实体
 */
public class CreateIdResponse extends ChexiaoResponse {
    public String code = "0";
    public String message = "";
    public String id = "";

    public CreateIdResponse() {
        super(128);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    // A null or absent id leaves an empty string, so callers never get null here
                    // after success.
                    id = !jo.isNull("id") ? jo.getString("id"):"";
                } else {
                    if (!jo.isNull("message")) {
                        message = jo.getString("message");
                    }
                }
            } else {
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
