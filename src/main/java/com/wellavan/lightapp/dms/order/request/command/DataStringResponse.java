/*
 * Parses a JSON reply whose payload is a single string. It stores "code", then stores "data" when
 * code is "1" and "message" otherwise. accepts returns false only when "code" is missing or null,
 * or when parsing throws.
 */
package com.wellavan.lightapp.dms.order.request.command;

import com.wellavan.lightapp.dms.order.request.OrderReportResponse;

import org.json.JSONObject;

/**
 * 进销存模块，data为字符串的返回结果类
 *
 */
public class DataStringResponse extends OrderReportResponse {
    public String code;
    public String message;
    public String data;

    public DataStringResponse() {
        super(108);
    }

    @Override
    public boolean accepts(String responseStr) {
        JSONObject joResult;
        try {
            joResult = new JSONObject(responseStr);

            // 1.code
            if (!joResult.isNull("code")) {
                code = joResult.getString("code");
            } else {
                return false;
            }

            if ("1".equalsIgnoreCase(code)) {
                // 2.解析data
                if (!joResult.isNull("data")) {
                    data = joResult.getString("data");
                }
            } else {
                if (!joResult.isNull("message")) {
                    message = joResult.getString("message");
                }
            }

            // This is reached for any code value, so a true result only means code was present;
            // callers must test code to tell success from an error reply.
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
