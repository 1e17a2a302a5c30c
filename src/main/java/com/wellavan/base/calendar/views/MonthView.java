package com.wellavan.base.calendar.views;

import android.content.Context;
import android.util.AttributeSet;

import com.wellavan.base.calendar.logic.calendars.CalendarDataManager;
import com.wellavan.base.calendar.model.CalendarDay;

import java.util.List;

/**
 * 月视图：the weeks of one month. Swiping pages to the next or previous month (through the
 * month-change listener when there is one); tapping a day selects it and tells the listeners the
 * day and its row.
 *
 */
public class MonthView extends CalendarGridView {

    /** 点击了某天（选中动画结束后） */
    public interface OnDayClickListener {
        void onDayClick(CalendarDay day);
    }

    /** 选中的日期变化 */
    public interface OnSelectionChangeListener {
        void onSelectionChanged(List<String> selectedDates);
    }

    /** 选中了某天 */
    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDay day);
    }

    /** 选中的日期（点选或翻页后） */
    public interface OnDatePickedListener {
        void onDateChanged(CalendarDay day);
    }

    /** 滑动翻到另一个月 */
    public interface OnMonthChangeListener {
        void onMonthChanged(int year, int month);
    }

    /** 选中日期所在的行 */
    public interface OnLineChooseListener {
        void onLineChoose(int line);
    }

    /** 这个月的行数 */
    public interface OnLineCountChangeListener {
        void onLineCountChange(int count);
    }

    /** 点击了某天（立即） */
    public interface OnMonthDateClickListener {
        void onMonthDateClick(CalendarDay day);
    }

    /** 翻页：true 为下一个月 */
    public interface OnMonthViewChangeListener {
        void onMonthViewChange(boolean next);
    }

    OnSelectionChangeListener selectionChangeListener;
    OnDateSelectedListener dateSelectedListener;
    private OnMonthChangeListener monthChangeListener;
    private OnLineChooseListener lineChooseListener;
    private OnLineCountChangeListener lineCountChangeListener;
    private OnMonthDateClickListener monthDateClickListener;
    private OnMonthViewChangeListener monthViewChangeListener;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int firstRow() {
        return 0;
    }

    @Override
    int visibleRows() {
        return Math.max(1, CalendarDataManager.getInstance().getRowCount(year, month));
    }

    @Override
    public void setDate(int year, int month) {
        super.setDate(year, month);
        if (lineCountChangeListener != null) {
            lineCountChangeListener.onLineCountChange(visibleRows());
        }
    }

    /** 显示下一个月 */
    public void showNextMonth() {
        int[] n = next(year, month);
        setDate(n[0], n[1]);
    }

    /** 显示上一个月 */
    public void showPreviousMonth() {
        int[] p = previous(year, month);
        setDate(p[0], p[1]);
    }

    public void moveToNext() {
        showNextMonth();
    }

    public void moveToPrevious() {
        showPreviousMonth();
    }

    /**
     * 翻页后选中的行：0 到 2 从第一行数，3 到 5 从最后一行倒数（5 为最后一行）
     */
    public void setNum(int num) {
        int rows = visibleRows();
        int line = num < 3 ? Math.min(num, rows - 1) : Math.max(0, rows - (6 - num));
        if (lineChooseListener != null) {
            lineChooseListener.onLineChoose(line);
        }
    }

    @Override
    void onSwipe(boolean next) {
        int[] target = next ? next(year, month) : previous(year, month);
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChanged(target[0], target[1]);
        } else {
            setDate(target[0], target[1]);
            if (monthViewChangeListener != null) {
                monthViewChangeListener.onMonthViewChange(next);
            }
        }
    }

    @Override
    void onDayTapped(CalendarDay day, int row) {
        if (lineChooseListener != null) {
            lineChooseListener.onLineChoose(row);
        }
        if (monthDateClickListener != null) {
            monthDateClickListener.onMonthDateClick(day);
        }
        select(day, new MonthAnimationListener(this, day), new MonthRemoveListener(this, day.getKey()));
        if (datePickedListener != null) {
            datePickedListener.onDateChanged(day);
        }
    }

    /** 选中一天（不通知） */
    public void selectDay(CalendarDay day) {
        setSelectedDate(day);
    }

    public void setOnDateChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        selectionChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnLineChooseListener(OnLineChooseListener listener) {
        lineChooseListener = listener;
    }

    public void setOnLineCountChangeListener(OnLineCountChangeListener listener) {
        lineCountChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lineCountChangeListener != null) {
            lineCountChangeListener.onLineCountChange(visibleRows());
        }
    }

    public void setOnMonthDateClickListener(OnMonthDateClickListener listener) {
        monthDateClickListener = listener;
    }

    public void setOnMonthViewChangeListener(OnMonthViewChangeListener listener) {
        monthViewChangeListener = listener;
    }
}
