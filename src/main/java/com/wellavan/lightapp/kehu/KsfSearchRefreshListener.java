/*
 * Pull-to-refresh for the search result list; no new search starts, so the current keyword and
 * results are kept.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class KsfSearchRefreshListener implements CustomListview.OnRefreshListener {
	final KsfSuperCmSearchingActivity activity;

	KsfSearchRefreshListener(KsfSuperCmSearchingActivity outer) {
		this.activity = outer;
	}
	
	@Override
    public void onRefresh() {
		// 下拉刷新时直接结束刷新状态
		activity.listView.onRefreshComplete("");
    }
}
