/*
 * Joins the words of one JSON dictation result: for each entry of the "ws" array it takes the
 * first candidate of that entry's "cw" array and appends its "w" text.
 */
package com.wellavan.base.voice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultParser {
    public static String parse(String json) {
        StringBuffer jasonStr = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                jasonStr.append(obj.getString("w"));
            }
        } catch (Exception e) {
            // Any parse error is swallowed, and the method returns the words gathered so far, or
            // an empty string.
            e.printStackTrace();
        }
        return jasonStr.toString();
    }
}
