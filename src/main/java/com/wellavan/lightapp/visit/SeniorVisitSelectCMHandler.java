/*
 * Handles route-picker replies (what 801) much like the route-setting screen does. A valid code
 * "1" reply stores cycleTimeList and freWeek, appends its visitors to routeList, and uses the
 * reply's limit to decide whether to raise page and keep offering load-more. Invalid or failed
 * replies show the error view instead.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.visit.api.GetLinesResponse;
import com.wellavan.lightapp.visit.model.RouteItem;

import java.util.ArrayList;

class SeniorVisitSelectCMHandler extends Handler {
	final SeniorVisitSelectCMFromRouteActy activity;
	SeniorVisitSelectCMHandler(SeniorVisitSelectCMFromRouteActy activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 801:
			activity.dismissProgressDialog();
			final GetLinesResponse response = (GetLinesResponse) msg.obj;
			// A null or invalid reply shows the error view and stops load-more. errorCode is shown
			// only when a reply object exists.
			if (response == null || !response.isValid()) {
				activity.noNetView.setVisibility(View.VISIBLE);
				if (response != null)
					activity.noNetView.showError(response.errorCode);
				activity.listView.hideLoadMore();
			} else {
				if ("1".equals(response.code)) {
					activity.cycleTimeList = response.cycleTimes;
					activity.freWeek = response.freWeek;
					final ArrayList<RouteItem> list = response.visitors;
					final int total = response.limit;
					// With limit 20, a reply of 5 routes hides load-more. A reply of 20 routes, or
					// none at all, raises page and keeps load-more offered.
					if (list != null && list.size() < total) {
						activity.listView.hideLoadMore();
					} else {
						activity.page++;
						activity.listView.showLoadMore();
					}
					
					// Rows are appended and never cleared here, so routeList grows with each
					// reply.
					if (list != null)
						activity.routeList.addAll(list);
					if (activity.routeList.size() > 0) {
						activity.noNetView.setVisibility(View.GONE);
						activity.adapter.setData(activity.routeList);
						activity.adapter.notifyDataSetChanged();
					} else {
						activity.noNetView.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showEmpty();
					}
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showError(response.errorCode);
					activity.listView.hideLoadMore();
				}
			}
			
			// This runs after every outcome of this branch to end the load-more in progress.
			activity.listView.onLoadMoreComplete();
			break;
		}
		
	}
	
}
