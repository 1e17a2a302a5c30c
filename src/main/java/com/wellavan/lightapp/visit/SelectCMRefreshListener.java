/*
 * Pull-to-refresh on the route picker only ends the refresh indicator with an empty label. It
 * neither reloads nor clears routeList.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SelectCMRefreshListener implements CustomListview.OnRefreshListener {
	final SeniorVisitSelectCMFromRouteActy activity;
	SelectCMRefreshListener(SeniorVisitSelectCMFromRouteActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.listView.onRefreshComplete("");
	}
}
