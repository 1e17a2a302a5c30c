/*
 * Reads code and message, and keeps the data object re-serialised as a string.
 */
package com.wellavan.lightapp.dailyreport.request;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends BaseResponse {

    public String code = "1";
    public String message = "";
    public String data = "";

    public JsonResponse() {
        super(220);
    }

    @Override
    public boolean parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("code")) {
                code = jo.getString("code");
            }
            if (jo.has("message")) {
                message = jo.getString("message");
            }
            if (jo.has("data")) {
                JSONObject _data = jo.getJSONObject("data");
                data = _data.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns true. Malformed JSON, or a data value that is not an object, only prints
        // a stack trace and leaves data empty, with code at its default or its read value.
        return true;
    }
}
