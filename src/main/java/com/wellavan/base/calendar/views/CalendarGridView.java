package com.wellavan.base.calendar.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wellavan.base.calendar.config.theme.ThemeManager;
import com.wellavan.base.calendar.logic.calendars.CalendarDataManager;
import com.wellavan.base.calendar.mode.SelectionMode;
import com.wellavan.base.calendar.model.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 日历表格：draws rows of the month grid of CalendarDataManager (days of other months in grey,
 * today in the highlight colour, the selected day on a circle, marked days with a dot). A
 * horizontal swipe pages, a tap selects a day; the selection circle grows in and the listeners
 * hear the day when it has.
 *
 */
public abstract class CalendarGridView extends View {

    /** 当前显示的年、月（1 到 12） */
    int year;
    int month;
    CalendarDay selectedDay;
    final List<String> selectedDates = new ArrayList<String>();
    /** 正在播放选中动画的日期 */
    final Set<String> animatingKeys = new HashSet<String>();
    HashMap<String, String> markList;
    SelectionMode mode = SelectionMode.SINGLE;
    boolean todayDisplay = true;
    MonthView.OnDayClickListener dayClickListener;
    MonthView.OnDatePickedListener datePickedListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final int slop;
    private float downX;
    private float downY;
    private float animatedRadius = 1f;

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        java.util.Calendar c = java.util.Calendar.getInstance();
        year = c.get(java.util.Calendar.YEAR);
        month = c.get(java.util.Calendar.MONTH) + 1;
    }

    /** 显示的第一行 */
    abstract int firstRow();

    /** 显示的行数 */
    abstract int visibleRows();

    /** 横向滑动翻页 */
    abstract void onSwipe(boolean next);

    /** 点击了一天 */
    abstract void onDayTapped(CalendarDay day, int row);

    public int getCurrentYear() {
        return year;
    }

    public int getCurrentMonth() {
        return month;
    }

    /** 每行的高度；还未测量时为 0 */
    public int getCellHeight() {
        return getMeasuredHeight() == 0 ? 0 : rowHeight;
    }

    public void setDPMode(SelectionMode mode) {
        this.mode = mode;
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    /** 显示的月份 */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        requestLayout();
        invalidate();
    }

    /** 有数据的日期：键为 "yyyy-MM-dd"，值 "1" 时加圆点 */
    public void setMarkList(HashMap<String, String> markList) {
        this.markList = markList;
        invalidate();
    }

    public void setSelectedDate(CalendarDay day) {
        selectedDay = day;
        selectedDates.clear();
        if (day != null) {
            selectedDates.add(day.getKey());
        }
        invalidate();
    }

    public CalendarDay getSelectedDay() {
        return selectedDay;
    }

    public void setOnDatePickedListener(MonthView.OnDatePickedListener listener) {
        datePickedListener = listener;
    }

    public void setOnDayClickListener(MonthView.OnDayClickListener listener) {
        dayClickListener = listener;
    }

    int[] next(int year, int month) {
        return month == 12 ? new int[] {year + 1, 1} : new int[] {year, month + 1};
    }

    int[] previous(int year, int month) {
        return month == 1 ? new int[] {year - 1, 12} : new int[] {year, month - 1};
    }

    /** 选中一天并播放选中动画，结束时由 listener 通知 */
    void select(CalendarDay day, android.animation.Animator.AnimatorListener... whenDone) {
        if (mode == SelectionMode.NONE) {
            return;
        }
        setSelectedDate(day);
        animatingKeys.add(day.getKey());
        ValueAnimator grow = ValueAnimator.ofFloat(0.3f, 1f).setDuration(150);
        grow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        for (android.animation.Animator.AnimatorListener l : whenDone) {
            grow.addListener(l);
        }
        grow.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * visibleRows());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - downX;
            if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                onSwipe(dx < 0);
            } else if (getWidth() > 0) {
                int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
                int row = Math.max(0, Math.min(visibleRows() - 1, (int) (event.getY() / rowHeight)));
                CalendarDay[][] days = CalendarDataManager.getInstance().getMonthDays(year, month);
                onDayTapped(days[firstRow() + row][col], firstRow() + row);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ThemeManager theme = ThemeManager.getInstance();
        CalendarDay[][] days = CalendarDataManager.getInstance().getMonthDays(year, month);
        float cellWidth = getWidth() / 7f;
        float radius = Math.min(cellWidth, rowHeight) * 0.4f;
        for (int r = 0; r < visibleRows(); r++) {
            for (int col = 0; col < 7; col++) {
                CalendarDay day = days[firstRow() + r][col];
                float cx = cellWidth * col + cellWidth / 2;
                float cy = rowHeight * r + rowHeight / 2f;
                boolean selected = selectedDay != null && selectedDay.isSameDay(day);
                if (selected) {
                    circlePaint.setColor(theme.getHighlightColor());
                    float scale = animatingKeys.contains(day.getKey()) ? animatedRadius : 1f;
                    canvas.drawCircle(cx, cy, radius * scale, circlePaint);
                    textPaint.setColor(0xFFFFFFFF);
                } else if (todayDisplay && day.isToday()) {
                    textPaint.setColor(theme.getHighlightColor());
                } else if (day.month != month) {
                    textPaint.setColor(0xFFCCCCCC);
                } else {
                    textPaint.setColor(0xFF1A1A1A);
                }
                canvas.drawText(day.day, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                if (markList != null && "1".equals(markList.get(day.getKey()))) {
                    circlePaint.setColor(selected ? 0xFFFFFFFF : theme.getHighlightColor());
                    canvas.drawCircle(cx, cy + radius * 0.7f, radius / 8, circlePaint);
                }
            }
        }
    }
}
