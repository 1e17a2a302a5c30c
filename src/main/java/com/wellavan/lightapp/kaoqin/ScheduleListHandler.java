/*
 * Handles the month attendance reply on the schedule list screen. It rebuilds the screen's map
 * from day title to detail using the response days, marks those dates on the calendar, and then
 * shows the currently selected day again.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kaoqin.data.response.AttendanceCalendarResponse;
import com.wellavan.lightapp.kaoqin.entity.CheckDetail;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ScheduleListHandler extends Handler {
	final NewScheduleListActy listActivity;

	ScheduleListHandler(final NewScheduleListActy activity) {
		super();
		this.listActivity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			// Message 41 carries an AttendanceCalendarResponse; other codes are ignored.
			case 41 : {
				listActivity.dismissProgressDialog();
				AttendanceCalendarResponse res = (AttendanceCalendarResponse) message.obj;
				List<CheckDetail> dayList = res.days;
				// An existing map is reused, so the previous month's entries are cleared before
				// the refill; a later day with the same title replaces an earlier one.
				if (listActivity.scheduleMap != null) {
					listActivity.scheduleMap.clear();
				} else {
					listActivity.scheduleMap = new HashMap<String, CheckDetail>();
				}

				if (dayList != null) {
					for (int i = 0; i < dayList.size(); i++) {
						CheckDetail detail = dayList.get(i);
						String dak_date = detail.title;
						listActivity.scheduleMap.put(dak_date, detail);
					}
				}
				if (listActivity.scheduleMap != null) {
					HashMap<String, String> markMap = new HashMap<String, String>();
					for (Map.Entry<String, CheckDetail> entry : listActivity.scheduleMap.entrySet()) {
						// Calendar marks use the date without dashes, so a yyyy-MM-dd key becomes
						// yyyyMMdd, as both key and value.
						markMap.put(entry.getKey().replace("-", ""), entry.getKey().replace("-", ""));
					}
					listActivity.calendarView.setMarkList(markMap);
				}
				// Sends the selected date through yyyy-MM-dd and back, so showDaySchedule gets a
				// day-only date that it looks up in the refreshed map.
				listActivity.showDaySchedule(KaoqinUtils.parseDate(listActivity.calendarView.formatSelectedDate("yyyy-MM-dd"), "yyyy-MM-dd"));
				break;
			}
		}
	}
}
