/*
 * Vertical calendar container: a month view and the content sit in mainLayout, which the user
 * drags up to collapse the month to a single row while a week view laid out at the top takes over.
 * It registers itself as listener of both calendar views, so selection, paging and the chosen row
 * stay in step between them. Touches go to a ViewDragHelper whose ScrollDragCallback reads and
 * writes the package-visible fields below. Children are found by id in onFinishInflate, so the
 * layout must contain main_layout, month_calendar, week_calendar, calender_line and
 * content_layout.
 */
package com.wellavan.base.calendar;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.calendar.model.CalendarDay;
import com.wellavan.base.calendar.views.MonthView;
import com.wellavan.base.calendar.views.WeekView;

public class ScrollLayout extends FrameLayout implements MonthView.OnLineChooseListener, MonthView.OnLineCountChangeListener, MonthView.OnMonthDateClickListener, MonthView.OnMonthViewChangeListener, WeekView.OnWeekViewChangeListener, WeekView.OnWeekClickListener {

    LinearLayout mainLayout;
    WeekView weekCalendar;
    /**
     * Row of the month view chosen through onLineChoose; the drag callback uses it to decide when
     * the week strip appears.
     */
    int currentLine;
    /**
     * Number of rows the month view currently shows, from onLineCountChange; it is the divisor in
     * all of the collapse arithmetic.
     */
    int rowCount;
    MonthView monthCalendar;
    LinearLayout contentLayout;
    /**
     * Current top of mainLayout after the last drag, applied in onLayout.
     */
    int scrollOffset;
    /**
     * Top of the month view captured in onFinishInflate, before any layout pass; it serves as the
     * open position for drags.
     */
    int monthTop;
    private int touchSlop;
    ViewDragHelper dragHelper;
    private int dragThreshold;
    private int downX;
    /**
     * True while the month is fully open; the layout starts open.
     */
    boolean expanded = true;
    View calendarLine;
    OnViewHeightChangeListener heightChangeListener;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
        dragHelper = ViewDragHelper.create(this, new ScrollDragCallback(this));
    }

    @Override
    public void onLineChoose(int line) {
        // Kept for the drag callback and forwarded so the week view shows the same row.
        currentLine = line;
        weekCalendar.setLine(line);
    }


    @Override
    public void onMonthDateClick(CalendarDay day) {
        weekCalendar.selectDay(day);
    }

    @Override
    public void onMonthViewChange(boolean show) {
        // Paging the month view pages the week view the same way, with true meaning forward.
        if (show) {
            weekCalendar.moveToNext();
        } else {
            weekCalendar.moveToPrevious();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onLineCountChange(int count) {
        rowCount = count;
        // rowCount always follows the month view, but the week view's count is updated only when
        // the month has 6 rows.
        if (count == 6) {
            weekCalendar.setCount(count);
        }
    }

    @Override
    public void onWeekClick(CalendarDay day) {
        monthCalendar.selectDay(day);
    }

    @Override
    public void onWeekViewChange(boolean show) {
        if (show) {
            monthCalendar.moveToNext();
        } else {
            monthCalendar.moveToPrevious();
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle that onViewReleased started by one step; postInvalidate schedules
        // another frame until it finishes.
        if (dragHelper.continueSettling(true)) {
            postInvalidate();
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Only VISIBLE children are measured, each with the parent width less padding and an
        // UNSPECIFIED height so it reports its full content height; INVISIBLE children keep the
        // size they were given earlier.
        if (child.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
            child.measure(childWidthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }


    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (child.getVisibility() == View.VISIBLE) {
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                    widthUsed + lp.leftMargin + lp.rightMargin,
                    lp.width);
            // The height is UNSPECIFIED, with the vertical margins as its size hint, so the child
            // is not limited by the parent's height.
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        monthCalendar = (MonthView) findViewById(R.id.month_calendar);
        calendarLine = findViewById(R.id.calender_line);
        monthCalendar.setOnLineChooseListener(this);
        monthCalendar.setOnLineCountChangeListener(this);
        monthCalendar.setOnMonthDateClickListener(this);
        monthCalendar.setOnMonthViewChangeListener(this);

        weekCalendar = (WeekView) findViewById(R.id.week_calendar);
        weekCalendar.setOnWeekViewChangeListener(this);
        weekCalendar.setOnWeekClickListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        monthTop = monthCalendar.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal move of at least touchSlop is left to the children so the calendars
                // can page sideways; shorter moves, and the DOWN event itself, still reach the
                // drag helper.
                int dx = (int) Math.abs(downX - ev.getX());
                if (dx >= touchSlop) {
                    return false;
                }
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        weekCalendar.layout(0, 0, weekCalendar.getMeasuredWidth(), weekCalendar.getMeasuredHeight());
        // mainLayout's top follows scrollOffset, which keeps the dragged position across
        // relayouts, while the week view always sits at the top.
        mainLayout.layout(0, scrollOffset, mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The week view is left out of the total because it overlaps mainLayout instead of
            // stacking above it. For example, other children of 900 and a week view of 100 give
            // 900 under AT_MOST or UNSPECIFIED, while an EXACTLY spec of 1200 gives 1200.
            if (!(child instanceof WeekView)) {
                height += child.getMeasuredHeight();
            }
        }

        int specHeight = heightMode == MeasureSpec.EXACTLY
                ? heightSize : height;

        setMeasuredDimension(width, specHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here once the helper has seen DOWN.
        return true;
    }

    /**
     * Must be set before the first drag, since ScrollDragCallback calls it on every clamp and on
     * release.
     */
    public void setOnViewHeightChange(OnViewHeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    public interface OnViewHeightChangeListener {
        /**
         * Receives a clamped drag position, or on release either 0 for open or the negative
         * collapsed offset.
         */
        void onHeightChanged(int top);
    }
}
