/*
 * Handles the customer selector's clear confirmation. The positive choice deletes the cached cart
 * products for the activity's cache key and then recomputes totals and submit state. The negative
 * choice changes nothing.
 */
package com.wellavan.lightapp.order;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CustomerClearListener implements CustomerSelectView_Vertical.SelectClickListener {
	final OrderCartActivity activity;

	CustomerClearListener(OrderCartActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPositiveClick() {
	    JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
	    // 购物车清空处理
        activity.refreshTotals();
        activity.refreshSubmitState();
	}
	
	@Override
	public void onNegativeClick() {
		// 什么都不做
		
	}
}
