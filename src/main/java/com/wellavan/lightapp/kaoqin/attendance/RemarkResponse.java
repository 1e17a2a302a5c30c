/*
 * Holds the result of a remark update: the server's code and message plus the remark id, text and
 * type given at construction, so the handler knows which remark the reply concerns.
 */
package com.wellavan.lightapp.kaoqin.attendance;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONObject;

/**
 * 打卡备注更新结果
 */
public class RemarkResponse extends BaseResponse {

    /**
     * Start as empty strings so they stay non-null when the body lacks either key.
     */
    public String code = "";
    public String message = "";
    public int type;
    public String remarkId;
    public String remarks;

    public RemarkResponse(String remarkId, String remarks, int type) {
        super(133);
        this.remarkId = remarkId;
        this.remarks = remarks;
        this.type = type;
    }

    @Override
    public boolean accepts(String o) {

        try {
            JSONObject json = new JSONObject(o);
            if (json.has("code")) {
                code = json.getString("code");
            }
            if (json.has("message")) {
                message = json.getString("message");
            }
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

}
