/*
 * Parses the JSON reply to a receipt-record request: the code is copied when present, id and
 * receive_id are read only when the code is "1", and message is read only otherwise.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

/**
 *          收款记录响应
 */
public class CreateReceiveResponse extends ChexiaoResponse {
    public String code = "0";
    public String message = "";
    public String id = "";
    public String receiveId = "";

    public CreateReceiveResponse() {
        super(260);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            // Fields keep their initializer defaults (code "0", empty strings) for whatever the
            // reply omits or when this branch is not reached.
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    id = !jo.isNull("id") ? jo.getString("id") : "";
                    // The JSON key is snake-case receive_id; an absent or null value becomes an
                    // empty string.
                    receiveId = !jo.isNull("receive_id") ? jo.getString("receive_id") : "";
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
