/*
 * Parses the approve reply into code and message.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.net.AllocationResponse;

import org.json.JSONObject;

/**
 * FileName: SimpleResponse.java
 * Desc: 审批接口应答
 */
public class SimpleResponse extends AllocationResponse {
    public String code;
    public String message;

    public SimpleResponse() {
        super(126);
    }
    
    @Override
    public boolean accepts(String output) {
        boolean enabled = true;
        try {
            JSONObject jsonObject = new JSONObject(output);
            if (jsonObject.has("code")) {
                code = jsonObject.getString("code");
                if ("1".equalsIgnoreCase(code)) {

                } else if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
            } else {
                enabled = false;
            }
        } catch (Exception e) {
            enabled = false;
        }
        return enabled;
    }
}
