package com.wellavan.base.calendar.views;

import android.content.Context;
import android.util.AttributeSet;

import com.wellavan.base.calendar.logic.calendars.CalendarDataManager;
import com.wellavan.base.calendar.model.CalendarDay;

/**
 * 周视图：one row of the month grid (the line of the selected day). Swiping moves a week; past
 * the first or last row it pages the month and tells the week-change listener.
 *
 */
public class WeekView extends CalendarGridView {

    /** 选中了某天 */
    public interface OnWeekDateSelectedListener {
        void onWeekDateSelected(CalendarDay day);
    }

    /** 点击了某天（立即） */
    public interface OnWeekClickListener {
        void onWeekClick(CalendarDay day);
    }

    /** 翻到另一个月：true 为下一个月 */
    public interface OnWeekViewChangeListener {
        void onWeekViewChange(boolean next);
    }

    OnWeekDateSelectedListener dateSelectedListener;
    private OnWeekClickListener weekClickListener;
    private OnWeekViewChangeListener weekViewChangeListener;
    /** 显示月表格的第几行 */
    private int line;
    private int count;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int rows() {
        return count > 0 ? count : CalendarDataManager.getInstance().getRowCount(year, month);
    }

    @Override
    int firstRow() {
        return Math.max(0, Math.min(line, rows() - 1));
    }

    @Override
    int visibleRows() {
        return 1;
    }

    /** 显示第 line 行 */
    public void setLine(int line) {
        this.line = line;
        invalidate();
    }

    /** 月表格的行数 */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setDate(int year, int month) {
        count = 0;
        super.setDate(year, month);
        int row = CalendarDataManager.getInstance().getRowOf(year, month, selectedDay);
        line = row < 0 ? 0 : row;
    }

    @Override
    public void setSelectedDate(CalendarDay day) {
        super.setSelectedDate(day);
        int row = CalendarDataManager.getInstance().getRowOf(year, month, day);
        if (row >= 0) {
            line = row;
        }
    }

    /** 下一个月（第一行） */
    public void moveNext() {
        int[] n = next(year, month);
        setDate(n[0], n[1]);
        line = 0;
    }

    /** 上一个月（最后一行） */
    public void movePrevious() {
        int[] p = previous(year, month);
        setDate(p[0], p[1]);
        line = rows() - 1;
    }

    public void moveToNext() {
        moveNext();
    }

    public void moveToPrevious() {
        movePrevious();
    }

    /** 选中一天（不通知） */
    public void selectDay(CalendarDay day) {
        setSelectedDate(day);
    }

    @Override
    void onSwipe(boolean next) {
        if (next && line < rows() - 1) {
            setLine(line + 1);
        } else if (!next && line > 0) {
            setLine(line - 1);
        } else {
            if (next) {
                moveNext();
            } else {
                movePrevious();
            }
            if (weekViewChangeListener != null) {
                weekViewChangeListener.onWeekViewChange(next);
            }
        }
    }

    @Override
    void onDayTapped(CalendarDay day, int row) {
        if (weekClickListener != null) {
            weekClickListener.onWeekClick(day);
        }
        select(day, new WeekAnimationListener(this, day), new WeekRemoveListener(this, day.getKey()));
        if (datePickedListener != null) {
            datePickedListener.onDateChanged(day);
        }
    }

    public void setOnWeekDateSelectedListener(OnWeekDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnWeekClickListener(OnWeekClickListener listener) {
        weekClickListener = listener;
    }

    public void setOnWeekViewChangeListener(OnWeekViewChangeListener listener) {
        weekViewChangeListener = listener;
    }
}
