/*
 * Turns the "rg_parms" array into KaoqinItem reminders, each carrying a time, a week day and an
 * on/off marker ("1" for the start time, "2" for the end). With isSchedule "1", each entry gives a
 * start and an end reminder, whose week day comes from parsing its full date-time. Otherwise only
 * entries for today's week day are used, and each non-empty slot time becomes a reminder prefixed
 * with today's date. Both paths store week days on the Calendar scale, Sunday = 1 to Saturday = 7.
 * A failed date parse only skips that item's week day, while other failures end the parse with
 * false.
 */
package com.wellavan.lightapp.kaoqin.request;

import android.text.TextUtils;

import com.wellavan.base.db.attendance.KaoqinItem;
import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReminderListResponse extends BaseResponse {

    public String code;
    public String message;
    /**
     * Reassigned on every accepts call, unlike code and message.
     */
    public String isSchedule;
    /**
     * Never cleared in accepts, so calling accepts twice on the same object appends a second set
     * of reminders.
     */
    public ArrayList<KaoqinItem> reminders = new ArrayList<KaoqinItem>();

    public ReminderListResponse() {
        super(101);
    }

    @Override
    public boolean accepts(String object) {

        boolean result = true;
        try {
            JSONObject json = new JSONObject(object);

            if (json.has("code")) {
                code = json.getString("code");
            }

            if (json.has("message")) {
                message = json.getString("message");
            }

            // Absent key gives "0", which selects the today-only branch below.
            isSchedule = json.optString("isSchedule", "0");

            if (json.has("rg_parms")) {
                JSONArray rg_parms = json.getJSONArray("rg_parms");

                for (int i = 0; i < rg_parms.length(); i++) {

                    JSONObject rg_parm = rg_parms.getJSONObject(i);

                    // Tested per entry, although the value is the same for every entry of one
                    // reply.
                    if (!TextUtils.isEmpty(isSchedule) && "1".equals(isSchedule)) {
                        KaoqinItem kaoqinItem1 = new KaoqinItem();
                        kaoqinItem1.setName(rg_parm.optString("name", ""));
                        kaoqinItem1.setScheduleId(rg_parm.optString("schedule_id", ""));
                        // The reminder time is the raw "start_time" string, which is expected in
                        // the "yyyy-MM-dd HH:mm:ss" form used to parse it below.
                        kaoqinItem1.setTxTime(rg_parm.optString("start_time", ""));
                        kaoqinItem1.setIsQiandao("1");
                        try {
                            // Any exception while parsing or reading the date is caught here. The
                            // item is still added, just without a week day.
                            Date date = KaoqinUtils.parseDate(rg_parm.optString("start_time", ""), "yyyy-MM-dd HH:mm:ss");
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a start
                            // time on a Monday stores "2".
                            int week = c.get(Calendar.DAY_OF_WEEK);
                            kaoqinItem1.setDateWeek(week + "");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        reminders.add(kaoqinItem1);

                        KaoqinItem kaoqinItem2 = new KaoqinItem();
                        kaoqinItem2.setName(rg_parm.optString("name", ""));
                        kaoqinItem2.setScheduleId(rg_parm.optString("schedule_id", ""));
                        kaoqinItem2.setTxTime(rg_parm.optString("end_time", ""));
                        kaoqinItem2.setIsQiandao("2");
                        try {
                            Date date = KaoqinUtils.parseDate(rg_parm.optString("end_time", ""), "yyyy-MM-dd HH:mm:ss");
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            int week = c.get(Calendar.DAY_OF_WEEK);
                            kaoqinItem2.setDateWeek(week + "");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        reminders.add(kaoqinItem2);
                    }else{
                        // Read per entry from the current clock, so every entry is compared
                        // against the device's local date and week day.
                        Calendar cal = Calendar.getInstance();
                        String todayDate = KaoqinUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
                        // Shifts the Calendar value to 0 for Sunday through 6 for Saturday. For
                        // example, a Monday gives 2 - 1 = 1, so only entries with date_week "1"
                        // match.
                        int todayDateWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
                        String dateWeek = rg_parm.optString("date_week", "-1");
                        // A plain string comparison: "1" matches but "01" does not, and the "-1"
                        // fallback never matches.
                        if(("" + todayDateWeek).equals(dateWeek)){

                            // Each of the six slot times makes a reminder only when non-empty. The
                            // on times carry "1" and the off times carry "2".
                            if(!TextUtils.isEmpty(rg_parm.optString("first_on_time", ""))){
                                KaoqinItem kaoqinItem = new KaoqinItem();
                                kaoqinItem.setFrequence(rg_parm.optString("frequence", ""));
                                // Shifts date_week back up by one to the Calendar scale used in
                                // the scheduled branch, e.g. "1" becomes "2". This cannot fail to
                                // parse, because date_week just equalled the decimal text of
                                // today's week day.
                                kaoqinItem.setDateWeek((Integer.parseInt(rg_parm.optString("date_week", "-1")) + 1) + "");
                                // Joins today's "yyyy-MM-dd" with the slot time, e.g. "09:00"
                                // becomes "<today> 09:00".
                                kaoqinItem.setTxTime(todayDate + " " + rg_parm.optString("first_on_time", ""));
                                kaoqinItem.setIsQiandao("1");
                                reminders.add(kaoqinItem);
                            }

                            if(!TextUtils.isEmpty(rg_parm.optString("first_off_time", ""))){
                                KaoqinItem kaoqinItem = new KaoqinItem();
                                kaoqinItem.setFrequence(rg_parm.optString("frequence", ""));
                                kaoqinItem.setDateWeek((Integer.parseInt(rg_parm.optString("date_week", "-1")) + 1) + "");
                                kaoqinItem.setTxTime(todayDate + " " + rg_parm.optString("first_off_time", ""));
                                kaoqinItem.setIsQiandao("2");
                                reminders.add(kaoqinItem);
                            }

                            if(!TextUtils.isEmpty(rg_parm.optString("second_on_time", ""))){
                                KaoqinItem kaoqinItem = new KaoqinItem();
                                kaoqinItem.setFrequence(rg_parm.optString("frequence", ""));
                                kaoqinItem.setDateWeek((Integer.parseInt(rg_parm.optString("date_week", "-1")) + 1) + "");
                                kaoqinItem.setTxTime(todayDate + " " + rg_parm.optString("second_on_time", ""));
                                kaoqinItem.setIsQiandao("1");
                                reminders.add(kaoqinItem);
                            }

                            if(!TextUtils.isEmpty(rg_parm.optString("second_off_time", ""))){
                                KaoqinItem kaoqinItem = new KaoqinItem();
                                kaoqinItem.setFrequence(rg_parm.optString("frequence", ""));
                                kaoqinItem.setDateWeek((Integer.parseInt(rg_parm.optString("date_week", "-1")) + 1) + "");
                                kaoqinItem.setTxTime(todayDate + " " + rg_parm.optString("second_off_time", ""));
                                kaoqinItem.setIsQiandao("2");
                                reminders.add(kaoqinItem);
                            }

                            if(!TextUtils.isEmpty(rg_parm.optString("third_on_time", ""))){
                                KaoqinItem kaoqinItem = new KaoqinItem();
                                kaoqinItem.setFrequence(rg_parm.optString("frequence", ""));
                                kaoqinItem.setDateWeek((Integer.parseInt(rg_parm.optString("date_week", "-1")) + 1) + "");
                                kaoqinItem.setTxTime(todayDate + " " + rg_parm.optString("third_on_time", ""));
                                kaoqinItem.setIsQiandao("1");
                                reminders.add(kaoqinItem);
                            }

                            if(!TextUtils.isEmpty(rg_parm.optString("third_off_time", ""))){
                                KaoqinItem kaoqinItem = new KaoqinItem();
                                kaoqinItem.setFrequence(rg_parm.optString("frequence", ""));
                                kaoqinItem.setDateWeek((Integer.parseInt(rg_parm.optString("date_week", "-1")) + 1) + "");
                                kaoqinItem.setTxTime(todayDate + " " + rg_parm.optString("third_off_time", ""));
                                kaoqinItem.setIsQiandao("2");
                                reminders.add(kaoqinItem);
                            }
                        }
                    }
                }
            }

        } catch (Exception exp) {
            // Reminders added before the failure stay in the list.
            result = false;
        }
        return result;
    }
}
