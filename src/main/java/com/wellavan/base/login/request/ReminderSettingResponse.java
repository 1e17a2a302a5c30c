/*
 * Reads is_open and remind_time from the data object of a JSON reply into string fields, returning
 * true even when the text is not JSON.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderSettingResponse extends LoginResponse {
    /**
     * Starts as "0", but any reply that parses turns it into the reply's code or an empty string,
     * because the fallback passed to optString is empty.
     */
    public String code ="0";
    public String message = "";
    public String isOpen = "";
    public String remindTime = "";

    public ReminderSettingResponse() {
        super(138);
    }

    @Override
    public boolean accepts(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            this.code = jsonObject.optString("code", "");
            this.message = jsonObject.optString("message", "");

            // 提醒设置参数
            JSONObject jsubObject = jsonObject.optJSONObject("data");
            if (jsubObject != null) {
                // 是否开启提醒
                this.isOpen = jsubObject.optString("is_open", "");
                // 提醒时间
                this.remindTime = jsubObject.optString("remind_time", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
