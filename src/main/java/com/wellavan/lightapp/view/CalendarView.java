/*
 * Hosts a month grid and a week strip inside a scroll layout that changes height, keeps both on
 * the same month and selection, and passes picks and month turns on to outside listeners. Each
 * constructor runs initView, which inflates the layout, points both grids at today's month and
 * registers this view as their listener. Date picks from either grid arrive at onDateChanged,
 * which pages both views when the pick falls outside the grid's shown month and sets a row index
 * on the month grid through setNum. Month changes reported by the month grid arrive at
 * onMonthChanged. Child views added from outside go into the inner content layout.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.calendar.ScrollLayout;
import com.wellavan.base.calendar.mode.SelectionMode;
import com.wellavan.base.calendar.logic.calendars.CalendarDataManager;
import com.wellavan.base.calendar.model.CalendarDay;
import com.wellavan.base.calendar.views.MonthView;
import com.wellavan.base.calendar.views.WeekView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarView extends LinearLayout implements MonthView.OnDatePickedListener,
		MonthView.OnMonthChangeListener {
	private TextView titleView;
	private MonthView monthView;
	private WeekView weekView;
	private LinearLayout contentLayout;
	private OnDateChangeListener dateChangeListener;
	private Calendar calendar;
	/**
	 * Month last reported by a pick, a month change or setSelectedDate, 1-based; while either is
	 * zero the callbacks skip paging the grids.
	 */
	private int year, month;
	private OnDateSelectedListener dateSelectedListener;
	private ScrollLayout scrollLayout;
	int reserved;

	private void initView() {
		View v = View.inflate(getContext(), R.layout.activity_calender, this);
		titleView = (TextView) v.findViewById(R.id.calenderTitle);
		calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so +1 gives the 1 to 12 month used by the title and the
		// grids.
		titleView.setText(calendar.get(Calendar.YEAR)
				+ getContext().getString(R.string.year)
				+ (calendar.get(Calendar.MONTH) + 1)
				+ getContext().getString(R.string.month));
		scrollLayout = (ScrollLayout) v.findViewById(R.id.scrollLayout);
		scrollLayout.setOnViewHeightChange(new CalendarScrollListener(this));
		monthView = (MonthView) v.findViewById(R.id.month_calendar);
		weekView = (WeekView) v.findViewById(R.id.week_calendar);
		contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
		// Both grids allow one selected day at a time.
		monthView.setDPMode(SelectionMode.SINGLE);
		monthView.setDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1);
		monthView.setTodayDisplay(true);
		// Only the month grid reports month changes; the week strip never reports them and is
		// paged from here through moveNext and movePrevious.
		monthView.setOnDateChangeListener(this);
		monthView.setOnDatePickedListener(this);
		weekView.setDPMode(SelectionMode.SINGLE);
		weekView.setDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1);
		weekView.setTodayDisplay(true);
		weekView.setOnDatePickedListener(this);
		// The overridden setBackgroundColor paints the two grids, not this layout itself.
		setBackgroundColor(Color.parseColor("#fafafa"));
		// Besides selecting today in both grids, this seeds year and month, so later callbacks are
		// allowed to page.
		setSelectedDate(new Date());
	}

	public CalendarView(Context context) {
		super(context);
		this.initView();
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	/**
	 * 格式化所选择的日期
	 * 
	 * @param format
	 *            日期格式
	 * @return 格式化后的日期字符串
	 */
	public String formatSelectedDate(String format) {
		// Stays null when the month grid has no selected day.
		String cellDate = null;
		CalendarDay selctedDay = monthView.getSelectedDay();
		if (selctedDay != null) {
			Calendar c = Calendar.getInstance();
			// The grid keeps the day as a string and the month 1-based, so the day is parsed and
			// the month shifted back for Calendar.
			c.set(selctedDay.year, selctedDay.month - 1,
					Integer.parseInt(selctedDay.day));
			// A new formatter is built on each call with the default locale; a pattern the
			// formatter rejects throws out of this method.
			cellDate = new SimpleDateFormat(format).format(c.getTime());
		}
		return cellDate;
	}

	/**
	 * 获取当月展现的日期中的第一个日期（首行首列）
	 */
	public Date getFirstCellDate() {
		// The month is read as a 6-row by 7-column grid; the top-left cell can belong to the
		// previous month. Only year, month and day are set, so the time of day is the current one.
		CalendarDay[][] mCDays = CalendarDataManager.getInstance().getMonthDays(monthView.getCurrentYear(),
				monthView.getCurrentMonth());
		Calendar c = Calendar.getInstance();
		c.set(mCDays[0][0].year, mCDays[0][0].month - 1,
				Integer.parseInt(mCDays[0][0].day));
		return c.getTime();
	}
	
	/**
	 * 获取当月展现的日期中的最后一个日期（末行末列）
	 */
	public Date getLastCellDate() {
		CalendarDay[][] mCDays = CalendarDataManager.getInstance().getMonthDays(monthView.getCurrentYear(),
				monthView.getCurrentMonth());
		Calendar c = Calendar.getInstance();
		// Bottom-right cell of the 6 by 7 grid, which can belong to the following month.
		c.set(mCDays[5][6].year, mCDays[5][6].month - 1,
				Integer.parseInt(mCDays[5][6].day));
		return c.getTime();
	}

	public CalendarDay getSelectedCell() {
		return monthView.getSelectedDay();
	}

	public boolean isScrollExpanded() {
		return scrollLayout.isExpanded();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A week strip left transparent by onSizeChanged is hidden and made opaque again on the
		// first touch that reaches this layout.
		if (weekView.getAlpha() == 0.0f) {
			weekView.setVisibility(View.INVISIBLE);
			weekView.setAlpha(1.0f);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// While the week strip has no cell height yet, it is made visible but fully transparent so
		// it gets laid out without being seen.
		if (weekView.getCellHeight() == 0) {
			weekView.setVisibility(View.VISIBLE);
			weekView.setAlpha(0.0f);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onDateChanged(CalendarDay day) {
		if (day == null) {
			return;
		}
		try {
			Calendar c = Calendar.getInstance();
			c.set(day.year, day.month - 1, Integer.parseInt(day.day));
			// The listener hears about the pick before any paging happens.
			if (dateSelectedListener != null) {
				dateSelectedListener.onDateSelected(c.getTime());
			}
			if (year != 0 && month != 0) {
				// The pick is later than the grid's shown month, so both views advance one month.
				if (day.year > monthView.getCurrentYear()
						|| (day.year == monthView.getCurrentYear() && day.month > monthView.getCurrentMonth())) {//下月
					monthView.showNextMonth();
					weekView.moveNext();
					
					// Works out the month before the picked one, wrapping month 1 to month 12 of
					// the year before.
					int tempyear = day.year;
					int tempMonth = day.month;
					if (tempMonth == 1) {
						tempyear--;
						tempMonth = 12;
					} else {
						tempMonth--;
					}
					// Reads the previous month's grid; the last column of rows 3 to 5 can spill
					// into the picked month, and that decides the row index.
					CalendarDay[][] mCds = CalendarDataManager.getInstance().getMonthDays(tempyear,
							tempMonth);
					if (mCds != null) {
						// Row 3 already ends in the picked month. If row 3 ends on day 2 and row 4
						// on day 9, picking day 5 gives setNum(1). A day past row 5's end leaves
						// the index as it was.
						if (day.year == mCds[3][6].year
								&& day.month == mCds[3][6].month) {
							if (StringUtils.parseInt(day.day, 0) <= StringUtils
									.parseInt(mCds[3][6].day, 0)) {
								monthView.setNum(0);
							} else if (StringUtils.parseInt(day.day, 0) <= StringUtils
									.parseInt(mCds[4][6].day, 0)) {
								monthView.setNum(1);
							} else if (StringUtils.parseInt(day.day, 0) <= StringUtils
									.parseInt(mCds[5][6].day, 0)) {
								monthView.setNum(2);
							}
						} else if (day.year == mCds[4][6].year
								&& day.month == mCds[4][6].month) {
							if (StringUtils.parseInt(day.day, 0) <= StringUtils
									.parseInt(mCds[4][6].day, 0)) {
								monthView.setNum(0);
							} else if (StringUtils.parseInt(day.day, 0) <= StringUtils
									.parseInt(mCds[5][6].day, 0)) {
								monthView.setNum(1);
							}
						} else {
							monthView.setNum(0);
						}
					} else {
						monthView.setNum(0);
					}
				}
				if (day.month < monthView.getCurrentMonth()
						|| day.year < monthView.getCurrentYear()) {//上月
					monthView.showPreviousMonth();
					weekView.movePrevious();
					
					int tempyear = day.year;
					int tempMonth = day.month;
					// Here the picked month's own grid is read, not its neighbour's.
					CalendarDay[][] mCds = CalendarDataManager.getInstance().getMonthDays(tempyear,
							tempMonth);
					if (mCds != null) {
						// Rows 3 and 4 both end inside the picked month gives 5, only row 3 gives
						// 4, neither gives 3; with no grid data 5 is used.
						if (day.year == mCds[3][6].year
								&& day.month == mCds[3][6].month) {
							if (day.year == mCds[4][6].year
									&& day.month == mCds[4][6].month) {
								monthView.setNum(5);
							} else {
								monthView.setNum(4);
							}
						} else {
							monthView.setNum(3);
						}
					} else {
						monthView.setNum(5);
					}
				}
			}
			// The remembered month and the title follow the pick even when no paging was needed.
			year = day.year;
			month = day.month;
			titleView.setText(day.year
					+ this.getContext().getString(R.string.year) + day.month
					+ this.getContext().getString(R.string.month));
		} catch (Exception e) {
			// A day string that fails to parse lands here; the error is printed and swallowed, so
			// the title keeps its old text.
			e.printStackTrace();
		}
	}

	@Override
	public void onMonthChanged(int year, int month) {
		// A later reported month advances both views and an earlier one moves both back; the same
		// month pages nothing.
		if (this.year != 0 && this.month != 0) {
			if (month > monthView.getCurrentMonth()
					|| year > monthView.getCurrentYear()) {
				monthView.showNextMonth();
				weekView.moveNext();
			} 
			if (month < monthView.getCurrentMonth() || year < monthView.getCurrentYear()) {
				monthView.showPreviousMonth();
				weekView.movePrevious();
			}
		}
		this.year = year;
		this.month = month;
		titleView.setText(year + this.getContext().getString(R.string.year)
				+ month + this.getContext().getString(R.string.month));
		// The outside listener is called only after the fields and title are updated.
		if (dateChangeListener != null) {
			dateChangeListener.onMonthChanged(year, month);
		}
	}

	@Override
	public void addView(View child) {
		// Only the one-argument overload is redirected; the other addView forms still add straight
		// to this layout.
		contentLayout.addView(child);
	}

	public interface OnDateSelectedListener {
		/**
		 * 日期被选择事件
		 * 
		 * @param date
		 */
		void onDateSelected(Date date);
	}

	public interface OnDateChangeListener {
		void onMonthChanged(int year, int month);
	}

	@Override
	public void setBackgroundColor(int color) {
		monthView.setBackgroundColor(color);
		weekView.setBackgroundColor(color);
	}

	/**
	 * 设置日历至对应日期月份的月份视图
	 * 
	 * @param date
	 *            对应的日期
	 */
	public void setDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		monthView.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
		weekView.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
	}

	public void setMarkList(HashMap<String, String> markList) {
		// Both grids get the same map.
		weekView.setMarkList(markList);
		monthView.setMarkList(markList);
	}

	public void setOnDateChangeListener(OnDateChangeListener l) {
		dateChangeListener = l;
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		dateSelectedListener = listener;
	}

	/**
	 * Builds a day with a 1-based month and the day as a string, then updates the remembered month
	 * without notifying listeners or changing the title.
	 */
	public void setSelectedDate(Date currentDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		CalendarDay day = new CalendarDay();
		day.year = cal.get(Calendar.YEAR);
		day.month = cal.get(Calendar.MONTH) + 1;
		day.day = cal.get(Calendar.DAY_OF_MONTH) + "";
		monthView.setSelectedDate(day);
		weekView.setSelectedDate(day);
		this.year = day.year;
		this.month = day.month;
	}
}
