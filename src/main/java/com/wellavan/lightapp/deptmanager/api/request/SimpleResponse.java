/*
 * Reads only the top-level code and message from a reply, keeping a field's old value when its key
 * is absent. accepts returns false only when parsing throws, such as on text that is not a JSON
 * object.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiResponse;

import org.json.JSONObject;

public class SimpleResponse extends ApiResponse {

    public SimpleResponse() {
        super(107);
    }

    public String code;
    public String message;

    @Override
    public boolean accepts(String json) {
        boolean result = false;

        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.has("code") ? jsonObject.getString("code") : code;
            message = jsonObject.has("message") ? jsonObject.getString("message") : message;
            result = true;
        } catch (Exception e) {
        }

        return result;
    }
}
