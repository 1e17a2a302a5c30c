/*
 * Parses the JSON reply to a save request into a status code plus, on code "1", the saved id, or
 * otherwise the server message. parse returns false only when the code key is absent or null, or a
 * JSONException is thrown while reading.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

/**
 *                  保存获取ID响应实体
 */
public class SaveIdResponse extends ChexiaoResponse {

    /**
     * The defaults of "0" and empty strings remain for anything the reply omits.
     */
    public String code = "0";
    public String message = "";
    public String id = "";

    public SaveIdResponse() {
        super(130);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if ("1".equalsIgnoreCase(code)) {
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
