/*
 * Parses the JSON reply to a delete request into code and message; RequestExecutor builds this
 * type for MSG_ID_DBD_DELETE.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.net.AllocationResponse;

import org.json.JSONObject;

/**
 * FileName: ActionResponse.java
 * Desc: 操作应答
 * 
 */
public class ActionResponse extends AllocationResponse {
    public String code;
    public String message;

    public ActionResponse() {
        super(127);
    }

    @Override
    public boolean accepts(String output) {
        boolean enabled = true;
        try {
            JSONObject jsonObject = new JSONObject(output);
            if (jsonObject.has("code")) {
                code = jsonObject.getString("code");
                if ("1".equalsIgnoreCase(code)) { // 业务提交成功
                    if (jsonObject.has("data")) {
                    	JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
					}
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
