/*
 * Pull-to-refresh handler for ChildFormSelectActivity's list. It resets paging to page 1 and
 * empties the loaded results before requesting data again, so the reload starts from the first
 * page.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ChildFormRefreshListener implements CustomListview.OnRefreshListener {

	final ChildFormSelectActivity activity;

	ChildFormRefreshListener(ChildFormSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.results.clear();
		activity.requestData();
	}
}
