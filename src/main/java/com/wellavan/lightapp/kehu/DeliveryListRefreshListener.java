/*
 * Pull-to-refresh for the delivery list that fetches nothing, so the rows already shown stay as
 * they are.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class DeliveryListRefreshListener implements CustomListview.OnRefreshListener {
	final DeliveryListActivity activity;

	DeliveryListRefreshListener(DeliveryListActivity outer) {
		this.activity = outer;
	}
	
	@Override
    public void onRefresh() {
    	// 下拉刷新时直接结束刷新状态
    	activity.listView.onRefreshComplete("");
    }
}
