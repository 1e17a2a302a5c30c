/*
 * Reads "code", "message" and "rg_id" from a JSON reply into strings. accepts returns false when
 * the text is not a JSON object or a read fails; fields read before the failure keep their values.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONObject;

public class PunchRecordResponse extends BaseResponse {

    @Override
    public boolean accepts(String response) {
        boolean result = true;
        try {

            JSONObject json = new JSONObject(response);

            if (json.has("code")) {
                code = json.getString("code");
            }

            if (json.has("message")) {
                message = json.getString("message");
            }

            if (json.has("rg_id")) {
                rgId = json.getString("rg_id");
            }

        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * These initializers run at construction, before any accepts call, so a key absent from the
     * reply leaves its field as "" rather than null.
     */
    public String message = "";
    public String code = "";
    public String rgId = "";

    public PunchRecordResponse() {
        super(102);
    }
}
