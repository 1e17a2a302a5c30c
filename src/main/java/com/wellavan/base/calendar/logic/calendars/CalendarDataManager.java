package com.wellavan.base.calendar.logic.calendars;

import com.wellavan.base.calendar.model.CalendarDay;

import java.util.Calendar;

/**
 * 月历数据：the 6 x 7 days shown for a month, weeks starting on Sunday, with the days of the
 * months before and after filling the first and last rows.
 *
 */
public final class CalendarDataManager {

    private static final CalendarDataManager INSTANCE = new CalendarDataManager();

    private CalendarDataManager() {
    }

    public static CalendarDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param year  年
     * @param month 月（1 到 12）
     * @return 6 行 7 列，[0][0] 为第一行的星期日
     */
    public CalendarDay[][] getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        CalendarDay[][] days = new CalendarDay[6][7];
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                days[row][col] = new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                        c.get(Calendar.DAY_OF_MONTH));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return days;
    }

    /** 本月的日期占几行（4 到 6） */
    public int getRowCount(int year, int month) {
        CalendarDay[][] days = getMonthDays(year, month);
        int rows = 0;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                if (days[row][col].month == month) {
                    rows = row + 1;
                    break;
                }
            }
        }
        return rows;
    }

    /** 日期所在的行；不在这个月的表格里时为 -1 */
    public int getRowOf(int year, int month, CalendarDay day) {
        if (day == null) {
            return -1;
        }
        CalendarDay[][] days = getMonthDays(year, month);
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                if (days[row][col].isSameDay(day)) {
                    return row;
                }
            }
        }
        return -1;
    }
}
