/*
 * Writes the route chosen in the vertical route selector into the roster filterParams as routeId
 * and routeName.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CustomerRouteSelectView_vertical;
import com.wellavan.lightapp.visit.model.RouteItem;

class CustomerRosterRouteListener implements CustomerRouteSelectView_vertical.RouteSelectCallback {
	final CustomerRosterActivity activity;

	CustomerRosterRouteListener(CustomerRosterActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onRouteSelected(boolean isTemp, RouteItem routeItem) {
		if (routeItem != null) {
			// 更新线路ID和名称
			activity.filterParams.routeId = routeItem.id;
			activity.filterParams.routeName = routeItem.name;
		} else {
			// A null route clears both fields to empty strings, as CustomerRosterVisitorListener
			// does when the employee changes.
			activity.filterParams.routeId = "";
			activity.filterParams.routeName = "";
		}
	}
}
