/*
 * Load-more for the roster list: bumps pageNum, clears refreshing so CustomerRosterHandler appends
 * instead of clearing, and loads the new page.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CustomerRosterLoadMoreListener implements CustomListview.HistoryListener {
	final CustomerRosterActivity activity;

	CustomerRosterLoadMoreListener(CustomerRosterActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onLoadMore() {
		activity.pageNum++;
		activity.refreshing = false;
		activity.loadPage(activity.pageNum);
	}
}
