/*
 * Pull-to-refresh resets the approval list to page 1 and reloads it. The list handler clears
 * approvalList when it sees page 1.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RouteApprovalListRefreshListener implements CustomListview.OnRefreshListener {
	final SeniorVisitRouteApprovalListActy activity;
	RouteApprovalListRefreshListener(SeniorVisitRouteApprovalListActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.loadList();
	}
}
