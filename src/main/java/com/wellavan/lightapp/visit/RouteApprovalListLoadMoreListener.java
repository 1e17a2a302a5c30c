/*
 * Moves the approval list to its next page by raising page before loadList; the list handler
 * appends rows whenever page is not 1.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RouteApprovalListLoadMoreListener implements CustomListview.HistoryListener {
	final SeniorVisitRouteApprovalListActy activity;
	RouteApprovalListLoadMoreListener(SeniorVisitRouteApprovalListActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.page++;
		activity.loadList();
	}
}
