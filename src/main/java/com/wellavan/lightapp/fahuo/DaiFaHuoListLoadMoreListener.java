/*
 * On load-more it fetches with activity.query. The page asked for is whatever pageIndex the
 * activity currently holds.
 */
package com.wellavan.lightapp.fahuo;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DaiFaHuoListLoadMoreListener implements CustomListview.HistoryListener {

	final DaiFaHuoListActivity activity;

	DaiFaHuoListLoadMoreListener(DaiFaHuoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadOrders(activity.query);
	}

}
