/*
 * When the list asks for more rows, raises currentPage by one and then calls loadData, so the
 * request uses the new page.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class BundleLoadMoreListener implements CustomListview.HistoryListener {
	final CMApprovalBundleActy activity;

	BundleLoadMoreListener(CMApprovalBundleActy activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.currentPage += 1;
		activity.loadData();

	}
}
