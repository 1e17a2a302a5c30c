/*
 * Load-more for the multi-select customer list: it advances currentPage and clears loading so the
 * handler appends instead of replacing, then loads that page.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OfflineCmSelectLoadMoreListener implements CustomListview.HistoryListener {

	final OfflineCmSelectMultiModeActivity activity;

	OfflineCmSelectLoadMoreListener(OfflineCmSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.currentPage++;
		activity.loading = false;
		activity.loadPage(activity.currentPage);
	}
}
