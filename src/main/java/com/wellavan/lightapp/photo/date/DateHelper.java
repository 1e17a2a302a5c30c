/*
 * Builds date strings and key/value maps for today, for the Monday-to-Sunday week around today and
 * for the current month's first and last days, and parses a formatted date string into the same
 * map keys. Each method makes its own Calendar for the moment of the call and shares no state, so
 * calls may come in any order. The maps carry "year", the 1-based "month", "day" and a "week" name
 * taken from DateTimePickerView.getWeekName for the Calendar day-of-week. Only parseDateToMap adds
 * "hour" and "minute". Numbers are stored without zero padding, so a day of 5 becomes "5", not
 * "05".
 */
package com.wellavan.lightapp.photo.date;

import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 功能：日期帮助类。
 */

public class DateHelper {
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static DateHelper instance;

    public static DateHelper getInstance() {
        if (instance == null) {
            instance = new DateHelper();
        }
        return instance;
    }

    /**
     * @param date     传入的日期时间
     * @param dataType 传入的日期时间类型
     */
    public HashMap<String, String> parseDateToMap(String date, String dataType) {
        // Fields come from Calendar.get. MONTH is 0-based, so index 2 is stored as "3", and
        // HOUR_OF_DAY gives 0 to 23. If parsing fails, the method returns null instead of a
        // partial map, so callers must check for null.
        HashMap<String, String> map = new HashMap<String, String>();
        // Parsing uses Locale.CHINA while the formatting methods below use the default locale, so
        // month or day names in dataType are read as Chinese text.
        SimpleDateFormat sdf = new SimpleDateFormat(dataType, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        Date dt = null;
        try {
            dt = sdf.parse(date);
            calendar.setTime(dt);
            map.put("year", "" + calendar.get(Calendar.YEAR));
            map.put("month", "" + (calendar.get(Calendar.MONTH) + 1));
            map.put("day", "" + calendar.get(Calendar.DAY_OF_MONTH));
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            String weekName = DateTimePickerView.getWeekName(weekday);
            map.put("week", weekName);
            map.put("hour", "" + calendar.get(Calendar.HOUR_OF_DAY));
            map.put("minute", "" + calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            map = null;
            e.printStackTrace();
        }
        return map;
    }

    public Map<String, String> getTodayMap() {

        // Same keys as parseDateToMap for the current moment, without "hour" and "minute".
        Map<String, String> map = new HashMap<String, String>();
        Calendar calendar = Calendar.getInstance();
        map.put("year", "" + calendar.get(Calendar.YEAR));
        map.put("month", "" + (calendar.get(Calendar.MONTH) + 1));
        map.put("day", "" + calendar.get(Calendar.DAY_OF_MONTH));
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        String weekName = DateTimePickerView.getWeekName(weekday);
        map.put("week", weekName);

        return map;
    }

    /**
     * 获取当前日期
     */
    public String getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar cal = Calendar.getInstance();

        // The result is the date, two spaces, then the week name. The start and end methods below
        // use the same layout.
        return sdf.format(cal.getTime()) + "  " + DateTimePickerView.getWeekName(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 获取周开始日期
     */
    public String getWeekStart() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        // Shifts back to Monday of the current week: offset is -((dow + 5) % 7), so Tuesday
        // (3) moves -1 day to Monday, and Sunday (1) moves -6 to Monday. The week therefore starts
        // on Monday, and a Sunday maps to the preceding Monday.
        cal.add(cal.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));

        return sdf.format(cal.getTime()) + "  " + DateTimePickerView.getWeekName(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 获取周结束日期
     */
    public String getWeekEnd() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar cal = Calendar.getInstance();

        // Offset is (8 - dow) % 7: Tuesday (3) moves +5 to Sunday; Sunday (1) stays on the same
        // Sunday, matching getWeekStart's Monday-based week.
        cal.add(cal.DATE, (8 - cal.get(Calendar.DAY_OF_WEEK)) % 7);

        return sdf.format(cal.getTime()) + "  " + DateTimePickerView.getWeekName(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 获取月开始日期
     */
    public String getMonthStart() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar cal = Calendar.getInstance();

        // Setting DATE to 1 keeps the current month and year, so the week name is the one for the
        // month's first day.
        cal.set(Calendar.DATE, 1);

        return sdf.format(cal.getTime()) + "  " + DateTimePickerView.getWeekName(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 获取月结束日期
     */
    public String getMonthEnd() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar cal = Calendar.getInstance();

        // The order matters: adding a month first, then moving to day 1 of that month and stepping
        // back one day, lands on the last day of the current month. For example, in a 30-day
        // month, day 1 of the next month minus one day gives day 30. Adding a month to day 31 may
        // clamp to a shorter month, but setting day 1 afterwards removes that effect.
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);

        return sdf.format(cal.getTime()) + "  " + DateTimePickerView.getWeekName(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Map variant of getWeekStart; the same Sunday-to-preceding-Monday offset applies.
     */
    public Map<String, String> getWeekStartMap() {
        Map<String, String> map = new HashMap<String, String>();
        Calendar cal = Calendar.getInstance();
        cal.add(cal.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        map.put("year", "" + cal.get(Calendar.YEAR));
        map.put("month", "" + (cal.get(Calendar.MONTH) + 1));
        map.put("day", "" + cal.get(Calendar.DAY_OF_MONTH));
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        String weekName = DateTimePickerView.getWeekName(weekday);
        map.put("week", weekName);
        return map;
    }

    public Map<String, String> getWeekEndMap() {
        Map<String, String> map = new HashMap<String, String>();
        Calendar cal = Calendar.getInstance();
        // Same (8 - dow) % 7 offset as getWeekEnd, so on a Sunday the map describes today.
        cal.add(cal.DATE, (8 - cal.get(Calendar.DAY_OF_WEEK)) % 7);
        map.put("year", "" + cal.get(Calendar.YEAR));
        map.put("month", "" + (cal.get(Calendar.MONTH) + 1));
        map.put("day", "" + cal.get(Calendar.DAY_OF_MONTH));
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        String weekName = DateTimePickerView.getWeekName(weekday);
        map.put("week", weekName);
        return map;
    }

    public Map<String, String> getMonthStartMap() {
        Map<String, String> map = new HashMap<String, String>();
        Calendar cal = Calendar.getInstance();
        // Same first-of-month step as getMonthStart, returned as map fields.
        cal.set(Calendar.DATE, 1);
        map.put("year", "" + cal.get(Calendar.YEAR));
        map.put("month", "" + (cal.get(Calendar.MONTH) + 1));
        map.put("day", "" + cal.get(Calendar.DAY_OF_MONTH));
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        String weekName = DateTimePickerView.getWeekName(weekday);
        map.put("week", weekName);
        return map;
    }

    public Map<String, String> getMonthEndMap() {
        Map<String, String> map = new HashMap<String, String>();
        Calendar cal = Calendar.getInstance();
        // Same next-month, day-1, minus-one-day order as getMonthEnd, so the result is the last
        // day of the current month.
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);
        map.put("year", "" + cal.get(Calendar.YEAR));
        map.put("month", "" + (cal.get(Calendar.MONTH) + 1));
        map.put("day", "" + cal.get(Calendar.DAY_OF_MONTH));
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        String weekName = DateTimePickerView.getWeekName(weekday);
        map.put("week", weekName);
        return map;
    }
}
