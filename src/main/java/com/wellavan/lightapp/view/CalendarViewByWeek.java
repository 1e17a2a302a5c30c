/*
 * Shows a swipeable week strip in which a ViewPager recycles three DatePagerItemView pages by
 * taking its position modulo 3, and each page shows one Sunday-to-Saturday week. fillWeeks
 * rebuilds the previous, current and next week lists around an anchor date. The page methods then
 * hand those lists to the three slots: the slot being viewed gets the current week, the slot after
 * it (mod 3) gets the next week and the slot before it gets the previous week. Construction fills
 * the lists for today before the pages exist, builds the pager, and then calls refreshCurrentPage,
 * which also sets the year and month header and reports today to the listener if one is set.
 * setHasDataMap marks the days of the viewed slot that have data.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightwork.tracker.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 日历控件
 */
public class CalendarViewByWeek extends LinearLayout {
    private Context context;

    /**
     * The three recycled pages; pagerItems holds them in the order previous, current, next, so a
     * slot index is a ViewPager position modulo 3.
     */
    private DatePagerItemView previousPageView, currentPageView, nextPageView;

    /**
     * Seven CalendarDay entries each, Sunday first, refilled in place by fillWeeks and passed to
     * whichever slot should show them.
     */
    private LinkedList previousWeekDays, currentWeekDays, nextWeekDays;
    ArrayList pagerItems;

    View todayView;
    private Animation scaleIn, scaleOut;

    private ViewPager viewPager;
    private CalendarPagerAdapter pagerAdapter;
    DateSelectListener dateClickListener;

    private TextView yearView, monthView, dayView;
    /**
     * Last map given to setHasDataMap, keyed by a day's formatDate("-") text; a value of "1" marks
     * a day with data.
     */
    public HashMap hasDataMap;
    /**
     * Set by fillWeeks to the current-week entry on the anchor's weekday; fillWeeks always sets
     * it, because its index is always between 0 and 6.
     */
    CalendarDay selectedDay;
    public int currentPage = -1;
    /**
     * Today's Calendar.DAY_OF_WEEK, from 1 (Sunday) to 7 (Saturday); minus one it is a column
     * index into any week list, so swiping keeps today's weekday as the anchor.
     */
    int todayWeekday;
    /**
     * Today as zero-padded yyyy-MM-dd text.
     */
    String todayDate = "";
    int initialPosition = 0;
    int currentPosition = 0;

    public CalendarViewByWeek(Context context) {
        super(context);
        initView(context);
    }

    public CalendarViewByWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 每页的选择监听事件
     * 
     * @param selectedPage
     */
    void onPageSelected(int selectedPage) {
        // Takes the day on today's weekday from the page just shown, rebuilds the three weeks
        // around it, then rotates the lists so that slot selectedPage is current,
        // (selectedPage+1)%3 is next and (selectedPage+2)%3 is previous; for example, 2 gives slot
        // 0 next, slot 1 previous and slot 2 current. Any value other than 1 or 2 takes the slot-0
        // branch.
        if (selectedPage == 2) {

            LinkedList dates = ((DatePagerItemView) pagerItems.get(2)).getDates();
            // A page with no dates skips the rebuild and leaves all three pages unchanged.
            if (dates != null) {
                Calendar cal = Calendar.getInstance();
                // CalendarDay.month is 1-based and Calendar.MONTH is 0-based, hence the -1; the
                // time of day left in cal does not affect the dates fillWeeks produces.
                cal.set(((CalendarDay) dates.get(todayWeekday - 1)).year,
                        ((CalendarDay) dates.get(todayWeekday - 1)).month - 1,
                        ((CalendarDay) dates.get(todayWeekday - 1)).day);
                // fillWeeks overwrites all three lists and selectedDay, so the setData calls must
                // come after it.
                fillWeeks(cal);
                ((DatePagerItemView) pagerItems.get(0)).setData(nextWeekDays);
                ((DatePagerItemView) pagerItems.get(1)).setData(previousWeekDays);
                ((DatePagerItemView) pagerItems.get(2)).setData(currentWeekDays);
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (selectedPage == 1) {
            // Viewing slot 1 is the unrotated layout: previous, current, next.
            LinkedList dates = ((DatePagerItemView) pagerItems.get(1)).getDates();
            if (dates != null) {
                Calendar cal = Calendar.getInstance();
                cal.set(((CalendarDay) dates.get(todayWeekday - 1)).year,
                        ((CalendarDay) dates.get(todayWeekday - 1)).month - 1,
                        ((CalendarDay) dates.get(todayWeekday - 1)).day);
                fillWeeks(cal);
                ((DatePagerItemView) pagerItems.get(0)).setData(previousWeekDays);
                ((DatePagerItemView) pagerItems.get(1)).setData(currentWeekDays);
                ((DatePagerItemView) pagerItems.get(2)).setData(nextWeekDays);
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            // Slot 0 branch: slot 1 is the one after it and gets the next week, slot 2 wraps round
            // to the previous week.
            LinkedList dates = ((DatePagerItemView) pagerItems.get(0)).getDates();
            if (dates != null) {
                Calendar cal = Calendar.getInstance();
                cal.set(((CalendarDay) dates.get(todayWeekday - 1)).year,
                        ((CalendarDay) dates.get(todayWeekday - 1)).month - 1,
                        ((CalendarDay) dates.get(todayWeekday - 1)).day);
                fillWeeks(cal);
                ((DatePagerItemView) pagerItems.get(0)).setData(currentWeekDays);
                ((DatePagerItemView) pagerItems.get(1)).setData(nextWeekDays);
                ((DatePagerItemView) pagerItems.get(2)).setData(previousWeekDays);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView(Context context1) {
        this.context = context1;

        // The week lists must exist before initPager passes them to the page constructors.
        initWeekLists();
        scaleIn = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        scaleOut = AnimationUtils.loadAnimation(context, R.anim.scale_out);
        View view = View.inflate(context, R.layout.calendar_view_week_layout, null);
        yearView = (TextView) view.findViewById(R.id.tvCurrentYear);
        monthView = (TextView) view.findViewById(R.id.tvCurrentMonth);
        dayView = (TextView) view.findViewById(R.id.tvCurrentDay);
        todayView = view.findViewById(R.id.tvToday);
        todayView.setOnClickListener(new TodayClickListener(this));

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        initPager();
        addView(view);
        // Runs last because it needs pagerItems and pagerAdapter from initPager and the header
        // views found above.
        refreshCurrentPage();

    }

    private void initPager() {
        pagerItems = new ArrayList();

        // Pages are created in the order next, previous, current, but pagerItems gets them as
        // previous, current, next, and every slot lookup uses the list order.
        nextPageView = new DatePagerItemView(context, nextWeekDays);

        previousPageView = new DatePagerItemView(context, previousWeekDays);

        currentPageView = new DatePagerItemView(context, currentWeekDays);

        // One listener instance is shared by all three pages.
        DateSelectedListener selectListener = new DateSelectedListener(this);
        previousPageView.setOnDateSelectedListener(selectListener);
        currentPageView.setOnDateSelectedListener(selectListener);
        nextPageView.setOnDateSelectedListener(selectListener);
        pagerItems.add(previousPageView);
        pagerItems.add(currentPageView);
        pagerItems.add(nextPageView);

        pagerAdapter = new CalendarPagerAdapter(this);

        viewPager.setAdapter(pagerAdapter);
        // start in the middle of the virtual page range, on the current-week page
        currentPosition = 1073741823 - 1073741823 % pagerItems.size() + 1;
        // 1073741823 is divisible by 3, so the start is 1073741824; 1073741824 % 3 is 1, which is
        // the slot holding the current week.
        initialPosition = currentPosition;
        viewPager.setCurrentItem(currentPosition);
        // Attached after setCurrentItem, so this listener is not yet set when the initial jump is
        // made.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    final void refreshPages(int selectedPage) {
        // Same rebuild and rotation as onPageSelected, driven by a slot index.
        if (selectedPage == 2) {

            LinkedList dates = ((DatePagerItemView) pagerItems.get(2)).getDates();
            if (dates != null) {
                Calendar cal = Calendar.getInstance();
                cal.set(((CalendarDay) dates.get(todayWeekday - 1)).year,
                        ((CalendarDay) dates.get(todayWeekday - 1)).month - 1,
                        ((CalendarDay) dates.get(todayWeekday - 1)).day);
                fillWeeks(cal);
                ((DatePagerItemView) pagerItems.get(0)).setData(nextWeekDays);
                ((DatePagerItemView) pagerItems.get(1)).setData(previousWeekDays);
                ((DatePagerItemView) pagerItems.get(2)).setData(currentWeekDays);
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (selectedPage == 1) {
            LinkedList dates = ((DatePagerItemView) pagerItems.get(1)).getDates();
            if (dates != null) {
                Calendar cal = Calendar.getInstance();
                cal.set(((CalendarDay) dates.get(todayWeekday - 1)).year,
                        ((CalendarDay) dates.get(todayWeekday - 1)).month - 1,
                        ((CalendarDay) dates.get(todayWeekday - 1)).day);
                fillWeeks(cal);
                ((DatePagerItemView) pagerItems.get(0)).setData(previousWeekDays);
                ((DatePagerItemView) pagerItems.get(1)).setData(currentWeekDays);
                ((DatePagerItemView) pagerItems.get(2)).setData(nextWeekDays);
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            LinkedList dates = ((DatePagerItemView) pagerItems.get(0)).getDates();
            if (dates != null) {
                Calendar cal = Calendar.getInstance();
                cal.set(((CalendarDay) dates.get(todayWeekday - 1)).year,
                        ((CalendarDay) dates.get(todayWeekday - 1)).month - 1,
                        ((CalendarDay) dates.get(todayWeekday - 1)).day);
                fillWeeks(cal);
                ((DatePagerItemView) pagerItems.get(0)).setData(currentWeekDays);
                ((DatePagerItemView) pagerItems.get(1)).setData(nextWeekDays);
                ((DatePagerItemView) pagerItems.get(2)).setData(previousWeekDays);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initWeekLists() {
        // Existing lists are cleared rather than replaced, so any holder of these objects keeps
        // the same instances.
        if (currentWeekDays == null) {
            currentWeekDays = new LinkedList();
        } else {
            currentWeekDays.clear();
        }

        if (previousWeekDays == null) {
            previousWeekDays = new LinkedList();
        } else {
            previousWeekDays.clear();
        }

        if (nextWeekDays == null) {
            nextWeekDays = new LinkedList();
        } else {
            nextWeekDays.clear();
        }
        Calendar calendar = Calendar.getInstance();
        // %04d and %02d pad each part; for example, March 9 gives month index 2, so the text ends
        // in "-03-09".
        todayDate = String.format("%04d", calendar.get(Calendar.YEAR))
                + "-"
                + String.format("%02d", calendar.get(Calendar.MONTH) + 1)
                + "-"
                + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));

        calendar.setTimeInMillis(System.currentTimeMillis());// 获取当前系统毫秒数
        todayWeekday = calendar.get(Calendar.DAY_OF_WEEK);

        // Fills the three weeks around now and sets selectedDay before any page is built.
        fillWeeks(calendar);
    }

    /**
     * 重新定位到今天所在的周
     */
    final void refreshCurrentPage() {
        // Rebuilds the weeks around now, which resets selectedDay to today, then gives the current
        // week to slot currentPosition % 3 with the same rotation as the page methods; at the
        // start position 1073741824 the remainder is 1, so slot 1 gets it.
        Calendar calendar = Calendar.getInstance();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());// 获取当前系统毫秒数

        todayWeekday = todayCalendar.get(Calendar.DAY_OF_WEEK);
        fillWeeks(calendar);

        if (currentPosition % 3 == 0) {
            ((DatePagerItemView) pagerItems.get(0)).setData(currentWeekDays);
            ((DatePagerItemView) pagerItems.get(1)).setData(nextWeekDays);
            ((DatePagerItemView) pagerItems.get(2)).setData(previousWeekDays);
        } else if (currentPosition % 3 == 1) {
            ((DatePagerItemView) pagerItems.get(0)).setData(previousWeekDays);
            ((DatePagerItemView) pagerItems.get(1)).setData(currentWeekDays);
            ((DatePagerItemView) pagerItems.get(2)).setData(nextWeekDays);

        } else if (currentPosition % 3 == 2) {
            ((DatePagerItemView) pagerItems.get(0)).setData(nextWeekDays);
            ((DatePagerItemView) pagerItems.get(1)).setData(previousWeekDays);
            ((DatePagerItemView) pagerItems.get(2)).setData(currentWeekDays);
        }

        // selectedDay is today's entry here, because fillWeeks just ran on now.
        updateHeader(selectedDay);
        pagerAdapter.notifyDataSetChanged();
        if (dateClickListener != null) {
            // Index todayWeekday - 1 of the fresh current week is today, so the listener receives
            // today's entry.
            CalendarDay calendarDay = (CalendarDay) currentWeekDays.get(todayWeekday - 1);
            dateClickListener.onDateSelect(calendarDay);
        }
    }

    public CalendarDay getSelectedDay() {
        return selectedDay;
    }

    protected void updateHeader(CalendarDay date) {
        // Only the year and month labels are updated, and date must be non-null.
        yearView.setText(date.year + "年");
        monthView.setText(date.getDisplayText());
    }

    /**
     * 根据指定日期填充本周、上周、下周的日期
     */
    public void fillWeeks(Calendar todayCal) {
        // Shadows the field: it is the anchor's weekday, which decides both the step back to
        // Sunday and the selected column.
        int todayWeekday = todayCal.get(Calendar.DAY_OF_WEEK);
        long todayMillis = todayCal.getTimeInMillis();

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(todayMillis);
        // Stepping back weekday - 1 days lands on Sunday; for a Wednesday (DAY_OF_WEEK 4) it steps
        // back 3 days.
        currentCal.add(Calendar.DAY_OF_MONTH, -todayWeekday + 1);
        currentWeekDays.clear();
        for (int i = 0; i < 7; i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.year = currentCal.get(Calendar.YEAR);
            calendarDay.month = currentCal.get(Calendar.MONTH) + 1;
            calendarDay.day = currentCal.get(Calendar.DAY_OF_MONTH);
            // Stored 0-based, from 0 for Sunday to 6 for Saturday.
            calendarDay.weekday = currentCal.get(Calendar.DAY_OF_WEEK) - 1;
            calendarDay.weekOfYear = currentCal.get(Calendar.WEEK_OF_YEAR);
            // Flags start false and are set later by setHasDataMap.
            calendarDay.hasData = false;

            // Only the current week's match becomes selectedDay; the other two weeks mark the same
            // column selected without replacing it.
            if (i == todayWeekday - 1) {
                calendarDay.selected = true;
                this.selectedDay = calendarDay;
            } else {
                calendarDay.selected = false;
            }
            currentWeekDays.add(calendarDay);
            // Adding to DAY_OF_MONTH rolls over into the next month and year, so a week that spans
            // month or year ends gets correct dates.
            currentCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        Calendar preCurrentCal = Calendar.getInstance();
        preCurrentCal.setTimeInMillis(todayMillis);
        // Moving back one week and then to Sunday gives the week before the anchor's week.
        preCurrentCal.add(Calendar.WEEK_OF_YEAR, -1);
        preCurrentCal.add(Calendar.DAY_OF_MONTH, -todayWeekday + 1);
        previousWeekDays.clear();
        for (int i = 0; i < 7; i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.year = preCurrentCal.get(Calendar.YEAR);
            calendarDay.month = preCurrentCal.get(Calendar.MONTH) + 1;
            calendarDay.day = preCurrentCal.get(Calendar.DAY_OF_MONTH);
            calendarDay.weekOfYear = preCurrentCal.get(Calendar.WEEK_OF_YEAR);
            calendarDay.weekday = preCurrentCal.get(Calendar.DAY_OF_WEEK) - 1;
            calendarDay.hasData = false;
            if (i == todayWeekday - 1) {
                calendarDay.selected = true;
            } else {
                calendarDay.selected = false;
            }
            previousWeekDays.add(calendarDay);
            preCurrentCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        Calendar nextCurrentCal = Calendar.getInstance();
        nextCurrentCal.setTimeInMillis(todayMillis);
        // Moving forward one week and then to Sunday gives the week after the anchor's week.
        nextCurrentCal.add(Calendar.WEEK_OF_YEAR, 1);
        nextCurrentCal.add(Calendar.DAY_OF_MONTH, -todayWeekday + 1);
        nextWeekDays.clear();

        for (int i = 0; i < 7; i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.year = nextCurrentCal.get(Calendar.YEAR);
            calendarDay.month = nextCurrentCal.get(Calendar.MONTH) + 1;
            calendarDay.day = nextCurrentCal.get(Calendar.DAY_OF_MONTH);
            calendarDay.weekOfYear = nextCurrentCal.get(Calendar.WEEK_OF_YEAR);
            calendarDay.weekday = nextCurrentCal.get(Calendar.DAY_OF_WEEK) - 1;
            calendarDay.hasData = false;
            if (i == todayWeekday - 1) {
                calendarDay.selected = true;
            } else {
                calendarDay.selected = false;
            }
            nextWeekDays.add(calendarDay);
            nextCurrentCal.add(Calendar.DAY_OF_MONTH, 1);
        }

    }

    public void setHasDataMap(HashMap data) {
        this.hasDataMap = data;
        // Only the page in slot currentPosition % 3 is marked; the other slots keep their flags.
        LinkedList dates = ((DatePagerItemView) pagerItems.get(currentPosition % 3)).getDates();
        // With a null map or null dates the loop is skipped, but the map is still stored.
        for (int i = 0; data != null && dates != null && i < dates.size(); i++) {
            String itemString = ((CalendarDay) dates.get(i)).formatDate("-");
            // Days missing from the map keep their flag; days present are set true only for the
            // string "1" and false for any other value.
            if (data.containsKey(itemString)) {
                if ("1".equals(data.get(itemString))) {
                    ((CalendarDay) dates.get(i)).hasData = true;
                } else {
                    ((CalendarDay) dates.get(i)).hasData = false;
                }
            }
        }
        ((DatePagerItemView) pagerItems.get(currentPosition % 3)).setData(dates);
    }

    public void setOnDateClickListner(DateSelectListener listener) {
        this.dateClickListener = listener;
    }
}
