/*
 * Shows the user's schedule for the current month on a calendar and the details of one day below
 * it. onCreate builds the views, shows a progress dialog and starts a RequestThread with a
 * MyScheduleQuery covering the first to the last day of this month, handing it dataHandler.
 * scheduleMap holds one CheckDetail per day keyed by a yyyy-MM-dd string, and showDaySchedule
 * reads it to draw the chosen day. The calendar's date-selected and month-change listeners are
 * both given this activity.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.response.MyScheduleQuery;
import com.wellavan.lightapp.kaoqin.entity.CheckDetail;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewScheduleListActy extends WqBaseActivity implements View.OnClickListener{
	
	public TitleBar titleBar;
	
	public LinearLayout calendarRoot;
	
	public CalendarView calendarView;
	
	public TextView titleText;
	public LinearLayout contentLayout;
	public LinearLayout contentInnerLayout;
	
	
	public String startDate = "";
	public String endDate = "";
	
	/**
	 * Keys must use the yyyy-MM-dd form, because showDaySchedule looks days up by that exact
	 * string.
	 */
	public Map<String, CheckDetail> scheduleMap = new HashMap<String, CheckDetail>();
	
	/**
	 * Created together with the activity and passed to the schedule request thread in onCreate.
	 */
	public Handler dataHandler = new ScheduleListHandler(this);

	public void initViews(){
		titleBar = (TitleBar) findViewById(R.id.wsmla_tb);
		titleBar.leftLayout.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.titleView.setText(this.getString(R.string.my_schedule));
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.rightButtonLayout.setVisibility(View.GONE);
		
		calendarRoot = (LinearLayout) findViewById(R.id.wsmla_ll_calendar_root);
		calendarView = (CalendarView) findViewById(R.id.wsmla_calendar);
		
		titleText = (TextView) findViewById(R.id.wsmla_tv_title);
		contentLayout = (LinearLayout) findViewById(R.id.wsmla_ll_content);
		contentInnerLayout = (LinearLayout) findViewById(R.id.wsmla_ll_content_ll);
		
		calendarView.setOnDateSelectedListener(new ScheduleListDateListener(NewScheduleListActy.this));
		calendarView.setOnDateChangeListener(new ScheduleListMonthListener(NewScheduleListActy.this));
	}
	
	@SuppressWarnings("deprecation")
	public void showDaySchedule(Date today){
		String todayString = KaoqinUtils.formatDate(today, "yyyy-MM-dd");
		if(scheduleMap.containsKey(todayString)){
			contentInnerLayout.setVisibility(View.VISIBLE);
			CheckDetail detail = scheduleMap.get(todayString);
			titleText.setText(detail.title + "    " + detail.subtitle);
			contentLayout.removeAllViews();
			// Each step becomes one row reading "approver:  time ~ comment" with a 12dp top
			// margin; a day with no steps shows only its title.
			if(detail.steps != null && detail.steps.size() > 0){
				for(int i=0; i<detail.steps.size(); i++){
					CheckDetail.Step step = detail.steps.get(i);
					TextView textView = new TextView(mContext);
					textView.setText(step.approver+":  "+ step.time + " ~ " + step.comment);
					LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					tvlp.setMargins(0, StringUtils.dip2px(mContext, 12.0F), 0, 0);
					contentLayout.addView(textView, tvlp);
				}
			}
		}else{
			// A day missing from scheduleMap gets the date and weekday as its title and a single
			// no-schedule row.
			contentInnerLayout.setVisibility(View.VISIBLE);
			Calendar ca = Calendar.getInstance();
			ca.setTime(today);
			int day = ca.get(Calendar.DAY_OF_WEEK);
			String weekString = "";
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a value of 4 picks
			// Wednesday.
			switch(day) {
		        case 1:weekString = mContext.getString(R.string.week_sunday);
		        break;
		        case 2:weekString = mContext.getString(R.string.week_monday);
		        break;
		        case 3:weekString = mContext.getString(R.string.week_tuseday);
		        break;
		        case 4:weekString = mContext.getString(R.string.week_wednesday);
		        break;
		        case 5:weekString =mContext.getString(R.string.week_thursday);
		        break;
		        case 6:weekString = mContext.getString(R.string.week_friday);
		        break;
		        case 7:weekString = mContext.getString(R.string.week_saturday);
		        break;
			}
			titleText.setText(todayString + "    " + weekString);
			contentLayout.removeAllViews();
			TextView textView = new TextView(mContext);
			textView.setText(mContext.getString(R.string.kaoqin_no_schedule));
			LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvlp.setMargins(0, StringUtils.dip2px(mContext, 12.0F), 0, 0);
			contentLayout.addView(textView, tvlp);
		}
	}
	
	/**
	 * Moves the date to the smallest day of its month, keeping year and month, and formats it as
	 * yyyy-MM-dd.
	 */
	public String getFirstDayOfMonth(Date today){
		Calendar ca = Calendar.getInstance();
		ca.setTime(today);
		ca.set(Calendar.DAY_OF_MONTH, ca.getActualMinimum(Calendar.DAY_OF_MONTH));
		return KaoqinUtils.formatDate(ca.getTime(), "yyyy-MM-dd");
	}
	
	/**
	 * getActualMaximum follows the real month length, so any day of a 30-day month gives day 30
	 * and any day of February in a leap year gives day 29.
	 */
	public String getLastDayOfMonth(Date today){
		Calendar ca = Calendar.getInstance();
		ca.setTime(today);
		ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
		return KaoqinUtils.formatDate(ca.getTime(), "yyyy-MM-dd");
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wq_schedule_my_list_acty);
		initViews();
		this.showProgressDialog("");
		
		// The request covers the whole current month, from getFirstDayOfMonth to getLastDayOfMonth
		// of today; no other month is requested here.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("data.start_time", getFirstDayOfMonth(new Date()));
		dataMap.put("data.end_time", getLastDayOfMonth(new Date()));
    	String token = LoginConfig.getInstance().getToken(this);
    	MyScheduleQuery requestBody = new MyScheduleQuery(token, dataMap);
		RequestThread thread = new RequestThread(dataHandler, requestBody);
        thread.start();
	}
}
