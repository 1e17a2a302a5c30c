/*
 * On pull-to-refresh it sets the activity's pageIndex back to 0 before loading with
 * activity.query, so the first page is fetched.
 */
package com.wellavan.lightapp.fahuo;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DaiFaHuoListRefreshListener implements CustomListview.OnRefreshListener {

	final DaiFaHuoListActivity activity;

	DaiFaHuoListRefreshListener(DaiFaHuoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageIndex = 0;
		activity.loadOrders(activity.query);
	}

}
