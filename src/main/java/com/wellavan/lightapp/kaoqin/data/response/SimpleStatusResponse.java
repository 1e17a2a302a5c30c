/*
 * Reads only code and message from a JSON reply, each copied only when its key is present so an
 * absent key keeps "".
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONObject;

public class SimpleStatusResponse extends BaseResponse {

    public String code = "";
    public String message = "";

    public SimpleStatusResponse() {
        super(140);
    }

    @Override
    public boolean accepts(String result) {

        boolean res = true;
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("code")) {
                code = obj.getString("code");
            }
            if (obj.has("message")) {
                message = obj.getString("message");
            }
        } catch (Exception e2) {
            // Any parse error makes accepts return false, while a code already read is kept.
            res = false;
        }

        return res;
    }

}
