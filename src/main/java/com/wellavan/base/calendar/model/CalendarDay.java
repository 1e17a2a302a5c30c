package com.wellavan.base.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 日历中的一天：year, month (1 to 12) and day of month (kept as text, e.g. "7").
 *
 */
public class CalendarDay implements Serializable {

    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public String day;

    public CalendarDay() {
    }

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = String.valueOf(day);
    }

    /** 日 */
    public int getDayOfMonth() {
        try {
            return Integer.parseInt(day.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 日期键，如 "2024-03-07" */
    public String getKey() {
        return String.format("%04d-%02d-%02d", year, month, getDayOfMonth());
    }

    public boolean isSameDay(CalendarDay other) {
        return other != null && other.year == year && other.month == month && other.getDayOfMonth() == getDayOfMonth();
    }

    public boolean isToday() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month
                && c.get(Calendar.DAY_OF_MONTH) == getDayOfMonth();
    }

    @Override
    public String toString() {
        return getKey();
    }
}
