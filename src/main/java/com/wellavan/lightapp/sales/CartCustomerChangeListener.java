/*
 * Answers CustomerSelectView's prompt in SalesCartActivity. The positive choice drops the cached
 * products stored under cacheKey, and updateTotal then recomputes the total. The negative choice
 * does nothing.
 */
package com.wellavan.lightapp.sales;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView;

class CartCustomerChangeListener implements CustomerSelectView.SelectClickListener {

	final SalesCartActivity activity;

	CartCustomerChangeListener(SalesCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
		activity.updateTotal();
	}

	@Override
	public void onNegativeClick() {}
}
