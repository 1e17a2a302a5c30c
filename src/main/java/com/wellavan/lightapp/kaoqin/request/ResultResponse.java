/*
 * Reads just "code" and "message" from a JSON reply. Both stay "" when absent, and accepts returns
 * false only when the text is not a JSON object or a read throws.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONObject;

public class ResultResponse extends BaseResponse {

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

        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Initialized at construction, so a reply missing either key leaves "" rather than null.
     */
    public String code = "";
    public String message = "";

    public ResultResponse() {
        super(113);
    }
}
