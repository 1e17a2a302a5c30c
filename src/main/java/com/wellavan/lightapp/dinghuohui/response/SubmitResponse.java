/*
 * Parses a submit reply into code, an optional message and the new order id. It accepts any JSON
 * text that has a code field and returns true whatever the code value is.
 */
package com.wellavan.lightapp.dinghuohui.response;

import org.json.JSONObject;

import com.wellavan.lightapp.dinghuohui.net.OrderResponse;

/**
 * 提交订单响应
 */
public class SubmitResponse extends OrderResponse {

    public String code;

    public String message;

    // 订单的 id
    public String id;

	public SubmitResponse() {
		super(104);
	}

	@Override
	public boolean accepts(String s) {
		try {
            JSONObject jsonObject = new JSONObject(s);

            if (!jsonObject.has("code"))
                return false;

            code = jsonObject.getString("code");
            if (jsonObject.has("message"))
                message = jsonObject.getString("message");

            // id stays null when the reply carries no id.
            if (jsonObject.has("id"))
                id = jsonObject.getString("id");
            
            "1".equalsIgnoreCase(code);
            return true;
        } catch (Exception e) {
            // Malformed JSON, or a code that can't be read, returns false.
            return false;
        }
	}
	
	
}
