/*
 * Parses the reply to a department save: code, message and name come from the top level, while id
 * and sms come from the nested data object. An absent key leaves its field unchanged. accepts
 * returns false only when parsing throws, for example on text that is not JSON or a data value
 * that is not an object.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiResponse;

import org.json.JSONObject;

public class DeptSaveResponse extends ApiResponse {

    public DeptSaveResponse() {
        super(102);
    }

    public String code;
    public String message;
    public String id;
    public String sms;
    public String name;

    @Override
    public boolean accepts(String json) {
        boolean result = false;

        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.has("code") ? jsonObject.getString("code") : code;
            message = jsonObject.has("message") ? jsonObject.getString("message") : message;
            // name is read from the top level, not from data.
            name = jsonObject.has("name") ? jsonObject.getString("name") : name;
            JSONObject data = jsonObject.has("data") ? jsonObject.getJSONObject("data") : null;
            if (data != null) {
                id = data.has("id") ? data.getString("id") : id;
                sms = data.has("sms") ? data.getString("sms") : sms;
            }
            result = true;
        } catch (Exception e) {
        }

        return result;
    }
}
