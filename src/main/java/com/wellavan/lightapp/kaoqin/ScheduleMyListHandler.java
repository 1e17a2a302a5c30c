/*
 * Handles the schedule list reply on the personal schedule screen. On success it refills the list,
 * or shows the status view when there are no days. On failure it shows an error toast if rows are
 * already listed, or else a full-screen error view with a retry action.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.kaoqin.data.response.AttendanceCalendarResponse;
import com.wellavan.lightapp.view.CustomToast;

class ScheduleMyListHandler extends Handler {
	final NewScheduleMyListActy myListActivity;

	ScheduleMyListHandler(final NewScheduleMyListActy activity) {
		super();
		this.myListActivity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// The progress dialog is dismissed for every message, before the code is checked.
		myListActivity.dismissProgressDialog();
		super.handleMessage(message);
		switch (message.what) {
			case 41 : {
				myListActivity.noNetView.setVisibility(View.GONE);
				myListActivity.listView.setVisibility(View.VISIBLE);
				AttendanceCalendarResponse res = (AttendanceCalendarResponse) message.obj;
				if (res.isSuccess()) {
					myListActivity.scheduleList.clear();
					// A successful reply with no days still clears the list, and the status view
					// replaces it.
					if (res.days != null && res.days.size() > 0) {
						myListActivity.scheduleList.addAll(res.days);
					} else {
						myListActivity.noNetView.setVisibility(View.VISIBLE);
						myListActivity.noNetView.showStatusText(res.resultCode, "",null);
						myListActivity.listView.setVisibility(View.GONE);
					}
					myListActivity.adapter.notifyDataSetChanged();

				} else {
					// Rows already listed stay visible on failure; only an empty list gets the
					// full-screen error, whose retry asks for the schedules again.
					if (myListActivity.scheduleList != null
							&& myListActivity.scheduleList.size() > 0) {
						CustomToast.showNetErrorToast(myListActivity.mContext, res.resultCode);
					} else {
						myListActivity.noNetView.setVisibility(View.VISIBLE);
						myListActivity.noNetView.showStatusText(res.resultCode, "", new ScheduleMyListRetryListener(this));
						myListActivity.listView.setVisibility(View.GONE);
					}
				}
				// Ends the pull-to-refresh state on both success and failure.
				myListActivity.listView.onRefreshComplete("");
				break;
			}
		}
	}
}
