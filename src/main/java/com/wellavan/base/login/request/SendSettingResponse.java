/*
 * Reads is_open, send_date_mode and send_time from the data object of a JSON reply into fields
 * that default to empty strings; accepts returns true even when parsing fails.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSettingResponse extends LoginResponse {
    public String code ="";
    public String message = "";
    public String isOpen = ""; // 是否开启
    public String sendDateMode = ""; // 发送日期类型
    public String sendTime = ""; // 发送时间

    public SendSettingResponse() {
        super(140);
    }

    @Override
    public boolean accepts(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // The empty fallback means a reply without code yields "", not null.
            this.code = jsonObject.optString("code", "");
            this.message = jsonObject.optString("message", "");

            // Null when data is absent or not an object; the three settings then keep their empty
            // defaults.
            JSONObject jsubObject = jsonObject.optJSONObject("data");

            if (jsubObject != null) {
                this.isOpen = jsubObject.optString("is_open", "");
                this.sendDateMode = jsubObject.optString("send_date_mode", "");
                this.sendTime = jsubObject.optString("send_time", "");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
