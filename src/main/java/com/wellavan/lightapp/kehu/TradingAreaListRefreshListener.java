/*
 * Pull-to-refresh listener for the trading-area list; its method is empty, so a pull starts no
 * reload from here.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class TradingAreaListRefreshListener implements CustomListview.OnRefreshListener {

	final TradingAreaListActivity activity;

	TradingAreaListRefreshListener(TradingAreaListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
	}
}
