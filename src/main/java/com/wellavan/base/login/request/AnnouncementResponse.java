/*
 * Reads an announcement from a JSON reply into eight string fields that start empty and are filled
 * from the data object only when code equals "1".
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *公告通知Response
 */
public class AnnouncementResponse extends LoginResponse {
    public String id = "", title = "", showTip = "", imageUrl = "",
            tipUrl = "", startTime = "", endTime = "", publishTime = "";

    public AnnouncementResponse() {
        super(134);
    }

    @Override
    public boolean accepts(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing code falls back to "0", so a reply without code, or with any other code,
            // keeps all eight defaults and still returns true.
            if ("1".equals(jsonObject.optString("code", "0"))) {
                JSONObject subObject = jsonObject.optJSONObject("data");

                // optJSONObject returns null when data is absent or not an object, and then the
                // fields also stay empty.
                if (subObject != null) {
                    this.id = subObject.optString("id", "");
                    this.title = subObject.optString("title", "");
                    this.showTip = subObject.optString("show_tip", "");
                    this.imageUrl = subObject.optString("image_url", "");
                    this.tipUrl = subObject.optString("tip_url", "");
                    this.startTime = subObject.optString("start_time", "");
                    this.endTime = subObject.optString("end_time", "");
                    this.publishTime = subObject.optString("publish_time", "");
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
