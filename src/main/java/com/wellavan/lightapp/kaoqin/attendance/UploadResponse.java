/*
 * Parses the clock-in reply's code, message and upload directory from a JSON object body.
 */
package com.wellavan.lightapp.kaoqin.attendance;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡响应，含上传目录
 */
public class UploadResponse extends BaseResponse {

    public String code;
    public String message;
    /**
     * Null when the body has no uploadDir key.
     */
    public String uploadDir;

    public UploadResponse() {
        super(131);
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
            if (json.has("uploadDir")) {
                uploadDir = json.getString("uploadDir");
            }

        } catch (JSONException e) {
            // A malformed body is only logged; fields keep what was read before the error and
            // accepts still returns true.
            e.printStackTrace();
        }

        return true;
    }


}
