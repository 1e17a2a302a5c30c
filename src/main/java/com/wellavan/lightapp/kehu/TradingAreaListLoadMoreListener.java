/*
 * Load-more listener for the trading-area list; its method is empty, so reaching the end of the
 * list triggers no load.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class TradingAreaListLoadMoreListener implements CustomListview.HistoryListener {

	final TradingAreaListActivity activity;

	TradingAreaListLoadMoreListener(TradingAreaListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
	}
}
