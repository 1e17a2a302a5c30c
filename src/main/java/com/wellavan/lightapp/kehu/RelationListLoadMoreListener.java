/*
 * Load-more for the relation list: it advances currentPage and clears loading so the handler
 * appends the next batch, then requests that page.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RelationListLoadMoreListener implements CustomListview.HistoryListener {

	final RelationListActivity activity;

	RelationListLoadMoreListener(RelationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.currentPage++;
		activity.loading = false;
		activity.loadPage(activity.currentPage);
	}
}
