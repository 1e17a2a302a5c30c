/*
 * Parses a status reply into its code and, when the code is anything but "1", the server message.
 * Both fields start null, so message stays null on success or when the reply lacks it.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

/**
 *                  状态请求响应实体
 */
public class StatusResponse extends ChexiaoResponse {

    public String code;
    public String message;

    public StatusResponse() {
        super(110);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if (!"1".equalsIgnoreCase(code)) {
                    if (!jo.isNull("message")) {
                        message = jo.getString("message");
                    }
                }
            } else {
                return false;
            }
            // Returns true for any present code, including failure codes, so success has to be
            // read from code.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
