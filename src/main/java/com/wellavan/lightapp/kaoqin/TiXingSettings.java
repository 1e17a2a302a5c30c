/*
 * Holds the attendance reminder preferences and keeps them in the "wqtixing" SharedPreferences
 * file: load reads them, save writes them with commit, and clear removes them. The stored levels
 * are turned into minute offsets, dialog titles and a repeat-days label. getCheckInReminderIds and
 * getCheckOutReminderIds combine these settings with today's rows from AttendanceDbManager to pick
 * the txTime keys whose reminder time has not yet passed. Use load to get stored values: a plain
 * new instance has field defaults that differ from load's defaults, for example check-in off here
 * but on in load.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.attendance.AttendanceDbManager;
import com.wellavan.base.db.attendance.KaoqinItem;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TiXingSettings {
    /**
     * File name shared by load, save and clear, so all three act on the same preference store.
     */
    private static String PREFS_NAME = "wqtixing";
    /**
     * Check-in levels stored in checkType; getCheckTypeMinutes turns them into 5, 10 or 15 minutes
     * before the start time.
     */
    public static int CHECK_TYPE_NORMAL = 1; // 普通
    public static int CHECK_TYPE_MEDIUM = 2; // 中
    public static int CHECK_TYPE_STRICT = 3; // 严格
    /**
     * Check-out levels stored in checkOutType; getCheckOutTypeMinutes turns them into 0, 5, 10 or
     * 15 minutes after the end time.
     */
    public static int OUT_TYPE_NORMAL = 1; // 准点
    public static int OUT_TYPE_MEDIUM = 2; // 推迟5分钟
    public static int OUT_TYPE_STRICT = 3; // 推迟10分钟
    public static int OUT_TYPE_MAX = 4; // 推迟15分钟


    /**
     * 上班提醒开关
     */
    public boolean checkInEnabled = false;

    /**
     * 下班提醒开关
     */
    public boolean checkOutEnabled = false;

    /**
     * 声音开关
     */
    public boolean soundEnabled = true;

    /**
     * 震动开关
     */
    public boolean vibrateEnabled = true;

    /**
     * 提醒等级
     */
    public int checkType = CHECK_TYPE_NORMAL;


    /**
     * 下班提醒等级
     */
    public int checkOutType = OUT_TYPE_NORMAL;

    /**
     * 周一是否提醒
     */
    public boolean remindMonday = false;

    /**
     * 周二是否提醒
     */
    public boolean remindTuesday = false;

    /**
     * 周三是否提醒
     */
    public boolean remindWednesday = false;


    /**
     * Thursday to Sunday flags; the reminder-id methods read them for Calendar.DAY_OF_WEEK values
     * 5, 6, 7 and 1.
     */
    public boolean remindThursday = false;
    public boolean remindFriday = false;
    public boolean remindSaturday = false;
    public boolean remindSunday = false;


    /**
     * Stored under the key "menuid" and empty by default; no other method in this class reads it.
     */
    public String menuId = "";

    /**
     * Missing keys get these defaults: check-in, check-out, sound and vibrate on, both levels
     * normal, Monday to Friday on, weekends off, and menuId empty. The key "viberate" must stay
     * spelled this way to read values that were already saved.
     */
    public static TiXingSettings load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        TiXingSettings settings = new TiXingSettings();

        settings.checkInEnabled = preferences.getBoolean("checkin", true);
        settings.checkOutEnabled = preferences.getBoolean("checkout", true);
        settings.soundEnabled = preferences.getBoolean("sound", true);
        settings.vibrateEnabled = preferences.getBoolean("viberate", true);
        settings.checkType = preferences.getInt("checktype", CHECK_TYPE_NORMAL);
        settings.checkOutType = preferences.getInt("checkouttype", OUT_TYPE_NORMAL);

        settings.remindMonday = preferences.getBoolean("check1day", true);
        settings.remindTuesday = preferences.getBoolean("check2day", true);
        settings.remindWednesday = preferences.getBoolean("check3day", true);
        settings.remindThursday = preferences.getBoolean("check4day", true);
        settings.remindFriday = preferences.getBoolean("check5day", true);
        settings.remindSaturday = preferences.getBoolean("check6day", false);
        settings.remindSunday = preferences.getBoolean("check7day", false);
        settings.menuId = preferences.getString("menuid", "");
        return settings;
    }

    /**
     * 上班提醒提前的分钟数
     *
     * @return 返回提前多少分钟提醒
     */
    public int getCheckTypeMinutes() {
        // Any value other than 2 or 3, including an unexpected stored int, counts as normal and
        // gives 5 minutes.
        if (checkType == CHECK_TYPE_STRICT) {
            return 15;
        } else if (checkType == CHECK_TYPE_MEDIUM) {
            return 10;
        } else {
            return 5;
        }
    }

    /**
     * 返回上班提醒等级 1默认提前5分钟， 2中（提前10分钟） 3严格(提前15分钟)
     *
     * @return 返回上班提醒等级
     */
    public int getCheckTypeLevel() {
        // Mirrors checkType as 1 to 3, folding unknown values into 1, so callers always get a
        // valid level.
        if (checkType == CHECK_TYPE_STRICT) {
            return 3;
        } else if (checkType == CHECK_TYPE_MEDIUM) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * 返回下班提醒等级 1准点， 2推迟5分钟， 3推迟10分钟， 4推迟15分钟
     *
     * @return 返回下班提醒等级
     */
    public int getCheckOutTypeLevel() {
        // Mirrors checkOutType as 1 to 4, folding unknown values into 1 (on time).
        if (checkOutType == OUT_TYPE_MAX) {
            return 4;
        } else if (checkOutType == OUT_TYPE_STRICT) {
            return 3;
        } else if (checkOutType == OUT_TYPE_MEDIUM) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * 保存提醒参数
     *
     * @param context 上下文实例
     */
    public void save(Context context) {
        // Writes every field under the same keys that load reads; a key renamed in only one place
        // would silently fall back to load's default.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("checkin", checkInEnabled);
        editor.putBoolean("checkout", checkOutEnabled);
        editor.putBoolean("sound", soundEnabled);
        editor.putBoolean("viberate", vibrateEnabled);
        editor.putInt("checktype", checkType);
        editor.putInt("checkouttype", checkOutType);
        editor.putBoolean("check1day", remindMonday);
        editor.putBoolean("check2day", remindTuesday);
        editor.putBoolean("check3day", remindWednesday);
        editor.putBoolean("check4day", remindThursday);
        editor.putBoolean("check5day", remindFriday);
        editor.putBoolean("check6day", remindSaturday);
        editor.putBoolean("check7day", remindSunday);
        editor.putString("menuid", menuId);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 下班提醒推迟的分钟数
     *
     * @return 返回推迟多少分钟提醒
     */
    public int getCheckOutTypeMinutes() {
        // Normal or unknown levels give 0, so the check-out reminder fires at the end time itself.
        if (checkOutType == OUT_TYPE_MAX) {
            return 15;
        } else if (checkOutType == OUT_TYPE_STRICT) {
            return 10;
        } else if (checkOutType == OUT_TYPE_MEDIUM) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * 清除保存的提醒设置
     *
     * @param context 上下文实例
     */
    public void clear(Context context) {
        // Removes every key, so the next load returns defaults; the fields of this instance are
        // not reset.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 获取所有需要提醒的上班考勤的提醒时间
     *
     * @param context 上下文实例
     * @return 返回所有需要提醒的考勤提醒时间
     */
    public List<String> getCheckInReminderIds(Context context) {

        List<String> ids = new ArrayList<String>();

        // With check-in reminders off, an empty list is returned without touching the database.
        if (checkInEnabled) {

            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK is 1 for Sunday up to 7 for Saturday, so week 2 is Monday in the checks
            // below.
            final int week = calendar.get(Calendar.DAY_OF_WEEK);
            boolean remind = true;

            if (week == 2 && !remindMonday) remind = false;
            if (week == 3 && !remindTuesday) remind = false;
            if (week == 4 && !remindWednesday) remind = false;
            if (week == 5 && !remindThursday) remind = false;
            if (week == 6 && !remindFriday) remind = false;
            if (week == 7 && !remindSaturday) remind = false;
            if (week == 1 && !remindSunday) remind = false;

            if (remind) {

                // 需要判断时间
                List<KaoqinItem> items = AttendanceDbManager.getInstance(context).queryByDateWeekAndIsQiandao(week + "", "1");
                if (items != null && items.size() > 0) {

                    for (int i = 0; i < items.size(); i++) {

                        KaoqinItem item = items.get(i);
                        // Only rows with empty txTimeData are considered; any other row is
                        // skipped.
                        if (TextUtils.isEmpty(item.getTxTimeData())) {
                            Date startdate = KaoqinUtils.parseDate(item.getTxTime(), "yyyy-MM-dd HH:mm:ss");
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            // The reminder comes before the start time; for example, a 09:00 start
                            // at the strict level (15 minutes) gives 08:45.
                            long reminderTime = c.getTimeInMillis() - (long) getCheckTypeMinutes() * 60 * 1000;
                            // calendar holds the time of this call, so a row is kept only while
                            // now is at or before its reminder time, such as at 08:40 for an 08:45
                            // reminder but not at 08:50.
                            if (calendar.getTimeInMillis() <= reminderTime) { // 没有超过提醒时间
                                ids.add(item.getTxTime());
                            }
                        }
                    }
                }

            }

        }

        return ids;
    }

    /**
     * 获取所有需要提醒的下班考勤的提醒时间
     *
     * @param context 上下文实例
     * @return 返回所有需要提醒的考勤提醒时间
     */
    public List<String> getCheckOutReminderIds(Context context) {

        List<String> ids = new ArrayList<String>();

        // With check-out reminders off, an empty list is returned.
        if (checkOutEnabled) {

            Calendar calendar = Calendar.getInstance();
            final int week = calendar.get(Calendar.DAY_OF_WEEK);

            boolean remind = true;

            if (week == 2 && !remindMonday) remind = false;
            if (week == 3 && !remindTuesday) remind = false;
            if (week == 4 && !remindWednesday) remind = false;
            if (week == 5 && !remindThursday) remind = false;
            if (week == 6 && !remindFriday) remind = false;
            if (week == 7 && !remindSaturday) remind = false;
            if (week == 1 && !remindSunday) remind = false;

            if (remind) {

                // 需要判断时间
                List<KaoqinItem> items = AttendanceDbManager.getInstance(context).queryByDateWeekAndIsQiandao(week + "", "2");
                if (items != null && items.size() > 0) {

                    for (int i = 0; i < items.size(); i++) {

                        KaoqinItem item = items.get(i);
                        if (TextUtils.isEmpty(item.getTxTimeData())) {
                            Date startdate = KaoqinUtils.parseDate(item.getTxTime(), "yyyy-MM-dd HH:mm:ss");
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            // The check-out reminder comes after the end time; for example, an
                            // 18:00 end at level 3 (10 minutes) gives 18:10, and the row stays
                            // listed until then.
                            long reminderTime = c.getTimeInMillis() + (long) getCheckOutTypeMinutes() * 60 * 1000;
                            if (calendar.getTimeInMillis() <= reminderTime) { // 没有超过提醒时间
                                ids.add(item.getTxTime());
                            }
                        }
                    }
                }

            }

        }

        return ids;
    }


    /**
     * 上班提醒标题
     */
    public String getCheckInTitle(Context context) {

        // Uses the same 15/10/5 minute mapping as getCheckTypeMinutes, formatted into the
        // kaoqin_tx_min text.
        if (checkType == CHECK_TYPE_STRICT) {
            return String.format(context.getString(R.string.kaoqin_tx_min), 15);
        } else if (checkType == CHECK_TYPE_MEDIUM) {
            return String.format(context.getString(R.string.kaoqin_tx_min), 10);
        }

        return String.format(context.getString(R.string.kaoqin_tx_min), 5);
    }

    /**
     * 下班提示标题
     */
    public String getCheckOutTitle(Context context) {
        if (checkOutType == OUT_TYPE_MAX) {
            return String.format(context.getString(R.string.kaoqin_postpone), 15);
        } else if (checkOutType == OUT_TYPE_STRICT) {
            return String.format(context.getString(R.string.kaoqin_postpone), 10);
        } else if (checkOutType == OUT_TYPE_MEDIUM) {
            return String.format(context.getString(R.string.kaoqin_postpone), 5);
        }

        // The normal level, and any unknown value, gives the on-time text with no minute count.
        return context.getString(R.string.kaoqin_sign_out_time_point);
    }


    /**
     * 得到重复天数文本
     */
    public String getRepeatDaysText(Context context) {
        // With all seven days selected, a single every-day string is returned instead of listing
        // the days.
        if (remindMonday && remindTuesday && remindWednesday && remindThursday
                && remindFriday && remindSaturday && remindSunday) {
            StringBuffer buffer = new StringBuffer("");
            buffer.append(context.getString(R.string.cuslogin_dailytixing_everyday));
            return buffer.toString();
        } else {
            StringBuffer buffer = new StringBuffer("");
            // Each selected day name is appended with a trailing space, Monday first and Sunday
            // last.
            if (remindMonday) {
                buffer.append(context.getString(R.string.date_week_monday).toString() + " ");
            }
            if (remindTuesday) {
                buffer.append(context.getString(R.string.date_week_tuesday).toString() + " ");
            }
            if (remindWednesday) {
                buffer.append(context.getString(R.string.date_week_wednesday).toString() + " ");
            }
            if (remindThursday) {
                buffer.append(context.getString(R.string.date_week_thursday).toString() + " ");
            }
            if (remindFriday) {
                buffer.append(context.getString(R.string.date_week_friday).toString() + " ");
            }
            if (remindSaturday) {
                buffer.append(context.getString(R.string.date_week_saturday).toString() + " ");
            }
            if (remindSunday) {
                buffer.append(context.getString(R.string.date_week_sunday).toString() + " ");
            }

            // Drops the final space; with no day selected the buffer is empty and an empty string
            // is returned, and a buffer of length 2 or less is left as it is.
            if (buffer.length() > 2) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            return buffer.toString();
        }
    }
}
