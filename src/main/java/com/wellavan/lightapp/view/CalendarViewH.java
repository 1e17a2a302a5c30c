/*
 * Shows a horizontally scrolling list of days, built from daysBack days before today, with header
 * labels for the selected day's year, month and day and a today button. initDays builds the list
 * and backs the adapter. updateHeader, postScroll and scrollToToday each move the selection and
 * rewrite the labels. The today button scales in, with a one-time guide tip, when the selection
 * leaves today, and scales out when it returns. The day-count setters rebuild the list, and
 * scrollToDate turns a date string into an index relative to today.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.view.HorizontalListView;
import com.wellavan.lightapp.listener.DateChangeListener;
import com.wellavan.lightwork.tracker.adapter.CalendarDayAdapter;
import com.wellavan.lightwork.tracker.model.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 日历控件
 */
public class CalendarViewH extends LinearLayout {
    Context context;
    HorizontalListView listView;

    View todayView;
    private Animation scaleIn, scaleOut;

    CalendarDayAdapter dayAdapter;
    LinkedList days;
    private TextView yearView, monthView, dayView;

    /**
     * Index into days of the highlighted entry.
     */
    int selectedPosition;
    /**
     * The list holds totalDays + 1 entries, or totalDays when showToday is false.
     */
    private int totalDays = 30;
    /**
     * DAYS_BACK is the default number of days before today; each instance keeps its own daysBack.
     */
    static int DAYS_BACK = 30;
    private int daysBack = DAYS_BACK;
    DateChangeListener listener;
    /**
     * When false, initDays leaves out the final entry and updateHeader never shows the today
     * button.
     */
    boolean showToday = true;

    private void postScroll(final int position) {
        // The selection and the labels change only when this task runs, 100 ms later, on the
        // thread that created the Handler.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.scrollToPosition(position);
                selectedPosition = position;
                dayAdapter.setSelectedPosition(selectedPosition);
                dayView.setText(dayAdapter.getDay(selectedPosition).day + "日");
                yearView.setText(dayAdapter.getDay(selectedPosition).year + "年 ");
                monthView.setText(dayAdapter.getDay(selectedPosition).getDisplayText());
            }
        }, 100);
    }

    public CalendarViewH(Context context1) {
        super(context1);
        initView(context1);
    }

    public CalendarViewH(Context context1, AttributeSet attrs) {
        super(context1, attrs);
        initView(context1);
    }

    private void initView(Context context1) {
        this.context = context1;

        // Runs first because it creates dayAdapter for setAdapter below; field initializers have
        // already set daysBack and totalDays to 30.
        initDays();
        scaleIn = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        scaleOut = AnimationUtils.loadAnimation(context, R.anim.scale_out);
        View view = View.inflate(context, R.layout.calendar_view_h_layout, null);
        yearView = (TextView) view.findViewById(R.id.tvCurrentYear);
        monthView = (TextView) view.findViewById(R.id.tvCurrentMonth);
        dayView = (TextView) view.findViewById(R.id.tvCurrentDay);
        todayView = view.findViewById(R.id.tvToday);

        todayView.setOnClickListener(new HeaderTodayClickListener(this));

        listView = (HorizontalListView) view.findViewById(R.id.listview);
        listView.setAdapter(dayAdapter);
        listView.setOnItemClickListener(new DayItemClickListener(this));

        addView(view);
    }

    private void initDays() {
        if (days == null) {
            days = new LinkedList();
        } else {
            days.clear();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());// 获取当前系统毫秒数
        // The list starts daysBack days before today. With the defaults of 30 and 30 it holds 31
        // days and index 30 is today.
        calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
        // Entry i is today minus daysBack plus i days.
        for (int i = 0; i < totalDays + 1; i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.day = calendar.get(Calendar.DAY_OF_MONTH);
            calendarDay.month = calendar.get(Calendar.MONTH) + 1;
            calendarDay.weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            calendarDay.year = calendar.get(Calendar.YEAR);
            // On the last pass with showToday false, the new day is dropped and the previous entry
            // is marked selected instead; setTotalDaysNoLimit(7) gives today-7 through today-1,
            // with the last one selected.
            if (i == totalDays && !showToday) {
                ((CalendarDay) days.get(totalDays - 1)).selected = true;
            } else {
                days.add(calendarDay);
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The adapter is created once, and later rebuilds only notify it.
        if (dayAdapter == null) {
            dayAdapter = new CalendarDayAdapter(context, days);
        } else {
            dayAdapter.notifyDataSetChanged();
        }
    }

    final void updateHeader() {

        dayAdapter.setSelectedPosition(selectedPosition);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Compares the selected day with today's yyyy-MM-dd to decide whether the today button
        // should be hidden or shown.
        if (dayAdapter.getDay(selectedPosition).formatDate("-").equals(
                sdf.format(new Date(System.currentTimeMillis())))) {
            if (todayView.getVisibility() == View.VISIBLE) {
                hideTodayButton();
            }
        } else {
            if (todayView.getVisibility() != View.VISIBLE && showToday) {
                todayView.setVisibility(View.VISIBLE);
                todayView.clearAnimation();
                todayView.startAnimation(scaleIn);
                showGuide();
            }
        }
        dayView.setText(dayAdapter.getDay(selectedPosition).day + "日");
        yearView.setText(dayAdapter.getDay(selectedPosition).year + "年 ");
        monthView.setText(dayAdapter.getDay(selectedPosition).getDisplayText());
    }

    private void showGuide() {
        // The tip appears only while the stored flag "showJHGLGuide1" is true, which is its
        // default.
        boolean isFirstShow = ActivityHelper.getBoolean(context, "showJHGLGuide1", true);
        if (isFirstShow) {
            TipPopup tipDialog = new TipPopup(context, todayView);
            tipDialog.setText("点击这里可以回到今日的计划。");
            tipDialog.setOnDismissListener(new GuideDismissListener(this));
            tipDialog.show(HorizontalAlign.RIGHT, VerticalAlign.TOP, 230);
        }

    }

    private void hideTodayButton() {
        todayView.clearAnimation();
        todayView.startAnimation(scaleOut);
        // The runnable waits for the scale-out duration, so it runs once the animation has played.
        new Handler().postDelayed(new HideTodayRunnable(this), scaleOut.getDuration());
    }

    final void scrollToToday() {
        // Index daysBack is today because the list starts daysBack days earlier.
        selectedPosition = daysBack;
        hideTodayButton();
        listView.setSelection(daysBack);
        dayAdapter.setSelectedPosition(daysBack);
        dayView.setText(dayAdapter.getDay(daysBack).day + "日");
        yearView.setText(dayAdapter.getDay(daysBack).year + "年 ");
        monthView.setText(dayAdapter.getDay(daysBack).getDisplayText());
    }

    public CalendarDay getSelectedDay() {
        return dayAdapter.getSelectedDay();
    }

    /**
     * 按照指定日期滚动日历控件，选中日期
     * 
     * @param dateString yyyy-MM-dd 的日期格式
     */
    public void scrollToDate(String dateString){
        if (!TextUtils.isEmpty(dateString)) {
            // Today at midnight, so a parsed date, which is also at midnight, differs by whole
            // days.
            Calendar todayCal = Calendar.getInstance();
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);
            int today = 0;
            int target = today;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(dateString);
                // Rounding the day count absorbs a 23- or 25-hour day from a daylight-saving
                // change (25 hours gives 1.04, then 1); a date 40 days back gives 30 - 40 = -10,
                // which the clamp below turns into 0.
                target = Math.round((date.getTime() - todayCal.getTimeInMillis()) / 86400000f);
                todayCal.setTime(date);
            } catch (Exception e) {
                // an unparsable date falls back to today
            }

            // The position is offset from today by the number of days between them, kept within
            // the list. With a target 5 days before today, the position is 30 - 5 = 25.
            postScroll(Math.max(0, Math.min(dayAdapter.getCount() - 1, daysBack + target - today)));
        } else {
            // A null or empty string selects today's index.
            postScroll(daysBack);
        }
    }

    public void setListener(DateChangeListener listener) {
        this.listener = listener;
    }

    public void setShowToday(boolean show) {
        this.showToday = show;
    }

    public void setTotalDays(int totalDays) {
        // Values of 30 or less are ignored; daysBack is kept, so a larger total runs past today,
        // e.g. 40 gives indices 0 to 40 with today at 30.
        if (totalDays > 30) {
            this.totalDays = totalDays;
            initDays();
        }
    }

    public void setTotalDaysNoLimit(int totalDays) {
        if(totalDays > 0) {
            // The list becomes totalDays days ending yesterday, and showToday stays false
            // afterwards.
            this.showToday = false;
            daysBack=totalDays;
            this.totalDays = totalDays;
            initDays();
            selectedPosition = dayAdapter.getCount()-1;
            postScroll(selectedPosition);
            
            // Selection and scroll are applied at once here, and the delayed postScroll applies
            // them again and writes the labels.
            dayAdapter.setSelectedPosition(selectedPosition);
           listView.scrollToPosition(dayAdapter.getCount()-1);
        }
    }
}
