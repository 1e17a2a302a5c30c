/*
 * Expands each element of the reply's rg_parms array into two ScheduleTX rows: one marked "1"
 * built from start_time and one marked "2" built from end_time, both carrying the element's name
 * and schedule_id. Each row's tx time id is its time string with the marker appended, and its week
 * day comes from parsing that time. Rows are collected in entries, start row before end row.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.base.db.scheduletx.ScheduleTX;
import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleTxResponse extends BaseResponse {

    /**
     * Set to "0" by optString when the key is absent, and left null when the text is not JSON at
     * all.
     */
    public String code;
    public String message;

    public ArrayList<ScheduleTX> entries = new ArrayList<ScheduleTX>();

    public ScheduleTxResponse() {
        super(144);
    }

    @Override
    public boolean accepts(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            code = obj.optString("code", "0");
            message = obj.optString("message", "");
            JSONArray array = obj.optJSONArray("rg_parms");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.optJSONObject(i);
                    ScheduleTX tx1 = new ScheduleTX();
                    tx1.setIsQiandao("1");
                    tx1.setName(jsonObj.optString("name", ""));
                    // A start_time T gives the id T followed by "1", and the end row below appends
                    // "2", so the two rows of one schedule get different ids even when both times
                    // are equal.
                    tx1.setTxTimeId(jsonObj.optString("start_time", "") + "1");
                    tx1.setDakaTime(jsonObj.optString("start_time", ""));
                    tx1.setScheduleId(jsonObj.optString("schedule_id", ""));
                    tx1.setHasDakaTime("");
                    try {
                        // Expects the pattern yyyy-MM-dd HH:mm:ss; if parsing fails in any way,
                        // for example on an empty time, the error is printed, dateWeek stays unset
                        // and the row is still added.
                        Date d1 = KaoqinUtils.parseDate(jsonObj.optString("start_time", ""), "yyyy-MM-dd HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d1);
                        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a
                        // Monday time is stored as "2".
                        tx1.setDateWeek(cal.get(Calendar.DAY_OF_WEEK) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.entries.add(tx1);
                    //下班
                    ScheduleTX tx2 = new ScheduleTX();
                    tx2.setIsQiandao("2");
                    tx2.setName(jsonObj.optString("name", ""));
                    tx2.setTxTimeId(jsonObj.optString("end_time", "") + "2");
                    tx2.setDakaTime(jsonObj.optString("end_time", ""));
                    tx2.setScheduleId(jsonObj.optString("schedule_id", ""));
                    tx2.setHasDakaTime("");
                    try {
                        Date d1 = KaoqinUtils.parseDate(jsonObj.optString("end_time", ""), "yyyy-MM-dd HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d1);
                        tx2.setDateWeek(cal.get(Calendar.DAY_OF_WEEK) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Adding the end row straight after the start row makes entries alternate
                    // start and end for each schedule.
                    this.entries.add(tx2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns true even on malformed JSON; rows added before the failure stay in entries.
        return true;
    }
}
