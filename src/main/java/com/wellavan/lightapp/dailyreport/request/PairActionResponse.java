/*
 * Reads the optional code and message from a JSON reply while holding the name and value it was
 * built with. parse returns false only when reading the JSON throws, and absent keys leave code
 * and message null.
 */
package com.wellavan.lightapp.dailyreport.request;

import org.json.JSONObject;

public class PairActionResponse extends BaseResponse {

    public String code;
    public String message;
    public String name;
    public String value;

    public PairActionResponse(String name, String value) {
        super(217);
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean parse(String respString) {
        try {
            JSONObject reqObj = new JSONObject(respString);

            if (reqObj.has("code"))
            {
                this.code = reqObj.getString("code");
            }

            if (reqObj.has("message"))
            {
                this.message = reqObj.getString("message");
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
