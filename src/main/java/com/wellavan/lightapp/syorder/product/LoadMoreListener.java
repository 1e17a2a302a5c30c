/*
 * Handles the list's history (load-more) event by running the search again for whatever text is
 * currently in the search activity's search box.
 */
package com.wellavan.lightapp.syorder.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 加载更多（下拉历史）
 * 
 */
class LoadMoreListener implements CustomListview.HistoryListener {
	final SyProductSearchActivityNew activity;

	LoadMoreListener(SyProductSearchActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onHistory() {
		// 加载更多搜索结果
		String key = activity.searchView.getContent();
		activity.searchKeywordWithOptions(key, false, false);
	}
}
