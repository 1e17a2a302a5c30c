/*
 * When a customer is picked in SalesCartActivity, this replaces the cached customer stored under
 * the activity's cacheKey. The old entry is deleted first, then toCmCache builds a new one from
 * the CustomerInfo and it is saved. The cached products are left untouched.
 */
package com.wellavan.lightapp.sales;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView;

class CartCustomerSelectListener implements CustomerSelectView.OnCustomerSelectListener {

	final SalesCartActivity activity;

	CartCustomerSelectListener(SalesCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCustomerSelected(CustomerInfo info) {
		JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
		JxcCacheManager.getInstance(activity.mContext).saveCmCache(JxcCacheManager.getInstance(activity.mContext).toCmCache(info, activity.cacheKey));
	}
}
