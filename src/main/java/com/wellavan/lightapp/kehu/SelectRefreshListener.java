/*
 * Answers a pull-to-refresh only by resetting the list view; no page is requested, and the dealers
 * already loaded stay in place.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 在线搜索刷新
 */
class SelectRefreshListener implements CustomListview.OnRefreshListener {
	final KsfSuperCmSelectActivity activity;
	
	SelectRefreshListener(KsfSuperCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onRefresh() {
        activity.listView.reset("");
    }
}
