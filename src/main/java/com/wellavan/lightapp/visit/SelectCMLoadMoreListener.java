/*
 * Calls loadRoutes on load-more for the route picker. SeniorVisitSelectCMHandler raises page when
 * a full page comes back.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SelectCMLoadMoreListener implements CustomListview.HistoryListener {
	final SeniorVisitSelectCMFromRouteActy activity;
	SelectCMLoadMoreListener(SeniorVisitSelectCMFromRouteActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.loadRoutes();
	}
}
