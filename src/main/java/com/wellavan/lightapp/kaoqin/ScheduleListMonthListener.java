/*
 * When the calendar switches month, builds the first day of that month as a date, asks the screen
 * for the first and last day strings, and starts a background request whose reply goes to the
 * screen's data handler.
 */
package com.wellavan.lightapp.kaoqin;

import android.util.Log;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.response.MyScheduleQuery;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.CalendarView;

import java.util.Date;
import java.util.HashMap;

class ScheduleListMonthListener implements CalendarView.OnDateChangeListener {
	final NewScheduleListActy listActivity;

	ScheduleListMonthListener(final NewScheduleListActy activity) {
		this.listActivity = activity;
	}

	@Override
	public void onMonthChanged(int year, int month) {
		String timeD = year + "-";
		// Zero-pads single-digit months so the string matches yyyy-MM-dd; month 3 becomes "03".
		if (month < 10) {
			timeD = timeD + "0" + month;
		} else {
			timeD = timeD + month;
		}
		timeD = timeD + "-01";
		Log.e("NewScheduleListActy", "timeD:" + timeD);
		Date date = KaoqinUtils.parseDate(timeD, "yyyy-MM-dd");
		listActivity.showProgressDialog("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data.start_time", listActivity.getFirstDayOfMonth(date));
		map.put("data.end_time", listActivity.getLastDayOfMonth(date));

		String token = LoginConfig.getInstance().getToken(listActivity);
		MyScheduleQuery query = new MyScheduleQuery(token, map);

		// The request runs on its own thread and delivers its reply to listActivity.dataHandler.
		RequestThread thread = new RequestThread(listActivity.dataHandler, query);
		thread.start();
	}
}
