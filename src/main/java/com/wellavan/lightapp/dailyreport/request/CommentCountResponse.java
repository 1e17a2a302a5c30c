/*
 * Reads a "data" array of v and num pairs into the counts map keyed by v, so an entry with v "7"
 * and num "3" maps 7 to 3.
 */
package com.wellavan.lightapp.dailyreport.request;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentCountResponse extends BaseResponse {

    public String code = "";
    public String message = "";
    public HashMap<String, String> counts = new HashMap<String, String>();

    public CommentCountResponse() {
        super(223);
    }

    /**
     * Always returns true. A malformed reply only prints a stack trace and keeps whatever was read
     * so far. An entry missing v or num is skipped on its own without stopping the rest, and a
     * repeated v keeps the last num.
     */
    @Override
    public boolean parse(String respString) {
        try {
            JSONObject resultObj = new JSONObject(respString);
            if(resultObj.has("code")) {
                this.code = resultObj.getString("code");
            }

            if(resultObj.has("message")) {
                this.message = resultObj.getString("message");
            }

            if(resultObj.has("data")) {
                JSONArray dataArray = resultObj.getJSONArray("data");

                for(int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObj = dataArray.getJSONObject(i);

                    try {
                        String v = dataObj.getString("v");
                        String num = dataObj.getString("num");
                        this.counts.put(v, num);
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return true;
    }
}
