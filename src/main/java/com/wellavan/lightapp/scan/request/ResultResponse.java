/*
 * Parses a reply that holds only a code and a message. Missing keys become empty strings through
 * optString, and parse returns false only when the text cannot be read as a JSON object.
 */
package com.wellavan.lightapp.scan.request;

import com.wellavan.lightapp.scan.query.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅包含结果码和提示信息的响应
 */
public class ResultResponse extends BaseResponse {
    public String code;
    public String message;

    public ResultResponse() {
        super(103);
    }

    @Override
    public boolean parse(String jsonData) {
        boolean ret = false;
        try {
            JSONObject responseObject = new JSONObject(jsonData);
            code = responseObject.optString("code");
            message = responseObject.optString("message");
            // Reached only when the JSON object was built.
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
