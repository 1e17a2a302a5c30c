/*
 * Any click sets the history screen's isRefresh flag to true and then reloads through
 * loadHistory(false).
 */
package com.wellavan.lightapp.order;

import android.view.View;

class OrderHistoryClickListener implements View.OnClickListener {

	final OrderProductHistoryActivity activity;

	OrderHistoryClickListener(OrderProductHistoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
	    // 刷新，重新加载数据
	    activity.isRefresh =  true;
	    activity.loadHistory(false);
	}
}
