/*
 * Reads the optional code and message strings from a JSON reply; key only holds the value given to
 * the constructor.
 */
package com.wellavan.lightapp.dailyreport.request;

import org.json.JSONObject;

public class ActionResponse extends BaseResponse {

    public String code;
    public String message;
    public String key;

    public ActionResponse(String key) {
        super(208);
        this.key = key;
    }

    /**
     * Returns false only when reading the JSON throws; a reply without code or message leaves
     * those fields null.
     */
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
