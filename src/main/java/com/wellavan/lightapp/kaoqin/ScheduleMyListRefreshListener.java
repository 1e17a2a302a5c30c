/*
 * Pull-to-refresh listener for the list view; it reloads the personal schedules through the
 * screen's requestSchedules.
 */
package com.wellavan.lightapp.kaoqin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ScheduleMyListRefreshListener implements CustomListview.OnRefreshListener {
	final NewScheduleMyListActy myListActivity;

	ScheduleMyListRefreshListener(final NewScheduleMyListActy activity) {
		this.myListActivity = activity;
	}

	@Override
	public void onRefresh() {
		myListActivity.requestSchedules();
	}
}
