/*
 * Reads the optional code and message from a JSON reply. status and remark are only stored from
 * the constructor and parse does not touch them. parse returns false only when reading the JSON
 * throws.
 */
package com.wellavan.lightapp.dailyreport.request;

import org.json.JSONObject;

public class StatusActionResponse extends BaseResponse {

    public String code;
    public String message;
    public int status;
    public String remark;

    public StatusActionResponse(String remark, int status) {
        super(212);
        this.status = status;
        this.remark = remark;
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
