/*
 * Receives the route chosen in the picker list and passes it to the activity's back(route). A null
 * route is passed on as it is; the null checks only guard the copying of its customers.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.RouteAdapter;
import com.wellavan.lightapp.visit.model.RouteItem;

import java.util.ArrayList;

class SelectCMResultCallback implements RouteAdapter.RouteBodyListener {
	final SeniorVisitSelectCMFromRouteActy activity;
	SelectCMResultCallback(SeniorVisitSelectCMFromRouteActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRouteSelected(RouteItem route) {
		ArrayList<CustomerInfo> selentCustomers = new ArrayList<CustomerInfo>();
		if (route != null && route.customers != null)
			selentCustomers.addAll(route.customers);
		
		activity.back(route);
	}
}
