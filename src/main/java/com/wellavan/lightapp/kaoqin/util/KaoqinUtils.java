/*
 * Static helpers for attendance screens: date formatting and parsing, an approval tip popup that
 * is switched off once dismissed, and checks of whether now falls inside sign-in or sign-out
 * windows. Full timestamps in yyyy-MM-dd HH:mm:ss are parsed and compared in milliseconds with the
 * current Date. HH:mm:ss times of day become minutes since midnight and are compared with the
 * current Calendar hour and minute. The canSign, canSchedule and isAfter/isBefore methods are thin
 * wrappers over these checks.
 */
package com.wellavan.lightapp.kaoqin.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.ArrowPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KaoqinUtils {

    /**
     * A new SimpleDateFormat is built on each call, using the default locale, so no formatter is
     * shared.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Returns null after printing the stack trace when dateStr does not match pattern.
     */
    public static Date parseDate(String dateStr, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Shows the hint only while the flag stored under key is true, with true as the default;
     * dismissing the popup stores false through ApproveDismissListener.
     */
    public static void showApproveTip(final Activity activity, final String key, View tipAnchorView) {

        boolean isShowTip = AppHelper.getBoolean2(activity, key, true);

        if (isShowTip) {
            ArrowPopupWindow apw = new ArrowPopupWindow(activity, tipAnchorView);
            apw.setText(activity.getString(R.string.kaoqin_shenpi_hint));
            apw.setDismissListener(new ApproveDismissListener(activity, key));

            int distanceToRight = 117; // "编辑,查看审批"图标距离右边缘
            int verticalMargin = 20;
            int horizontalMargin = 20;
            int arrowLeftMargin = -12;
            apw.showWithMargins(ArrowPopupWindow.HorizontalAlign.RIGHT, ArrowPopupWindow.VerticalAlign.TOP,
                    distanceToRight, 0, arrowLeftMargin, verticalMargin, horizontalMargin);
        }

    }

    /**
     * Empty input returns true; otherwise the result is true only when the parsed time is strictly
     * earlier than now.
     */
    public static boolean isBeforeNow(String endtime) {
        boolean isbfnow = true;

        if (!TextUtils.isEmpty(endtime)) {
            Date endDate = KaoqinUtils.parseDate(endtime, "yyyy-MM-dd HH:mm:ss");
            Date nowDate = new Date();
            if (endDate.getTime() < nowDate.getTime()) {
                isbfnow = true;
            } else {
                isbfnow = false;
            }
        }

        return isbfnow;
    }

    public static boolean isWithinMinute(String starttime) {
        boolean isWithinMinute = true;

        if (!TextUtils.isEmpty(starttime)) {
            Date startDate = KaoqinUtils.parseDate(starttime, "yyyy-MM-dd HH:mm:ss");
            Date nowDate = new Date();
            // Stays true up to exactly one minute after the start: a start of 10:00:00 gives false
            // only once now passes 10:01:00.
            if (startDate.getTime() + 60 * 1000 < nowDate.getTime()) {
                isWithinMinute = false;
            } else {
                isWithinMinute = true;
            }
        }

        return isWithinMinute;
    }

    // 判断参数时间是否达到
    public static boolean isTimeReached(String time) {
        boolean isReached = true;
        // Only eight-character HH:mm:ss input is checked, and other lengths count as reached.
        // Seconds are ignored, so "09:30:45" is 570 minutes and gives false at 09:29 (569) and
        // true from 09:30.
        if (time.length() == 8) {
            String hour = time.substring(0, 2);
            // An unparsable hour or minute counts as 0.
            int ihour = StringUtils.parseInt(hour, 0);
            String minute = time.substring(3, 5);
            int iminute = StringUtils.parseInt(minute, 0);
            int allminute = ihour * 60 + iminute;
            int nowhour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int nowminute = Calendar.getInstance().get(Calendar.MINUTE);
            int allnowminute = nowhour * 60 + nowminute;
            if (allminute > allnowminute)
                isReached = false;
        } else {
            isReached = true;
        }
        return isReached;
    }

    // 判断当前时间是否未超过参数时间
    public static boolean isNotPastEnd(String time) {
        boolean isEnd = true;
        if (time.length() == 8) {
            String hour = time.substring(0, 2);
            // Unparsable parts default to 23 and 59, so a malformed end counts as late in the day.
            // "18:00:00" (1080) stays true through 18:00 and is false from 18:01 (1081).
            int ihour = StringUtils.parseInt(hour, 23);
            String minute = time.substring(3, 5);
            int iminute = StringUtils.parseInt(minute, 59);
            int allminute = ihour * 60 + iminute;
            int nowhour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int nowminute = Calendar.getInstance().get(Calendar.MINUTE);
            int allnowminute = nowhour * 60 + nowminute;
            if (allminute < allnowminute)
                isEnd = false;
        } else {
            isEnd = true;
        }
        return isEnd;
    }

    /** 判断是否已到签到时间（"HH:mm:ss"） */
    public static boolean canSignIn(String time) {
        return isTimeReached(time);
    }

    /** 判断是否未过签退时间（"HH:mm:ss"） */
    public static boolean canSignOut(String time) {
        return isNotPastEnd(time);
    }

    public static boolean isAfterTime(String time) {
        return isTimeReached(time);
    }

    public static boolean isBeforeTime(String time) {
        return isNotPastEnd(time);
    }

    /** 排班签到：已到最早签到时间（"yyyy-MM-dd HH:mm:ss"，空则不限） */
    public static boolean canScheduleSignIn(String time) {
        return isBeforeNow(time);
    }

    /** 排班签退：未过最晚签退时间（"yyyy-MM-dd HH:mm:ss"，空则不限） */
    public static boolean canScheduleSignOut(String time) {
        // Empty means no limit. The check is needed because isBeforeNow itself returns true for
        // empty input, and negating that would block signing out.
        return TextUtils.isEmpty(time) || !isBeforeNow(time);
    }
}
