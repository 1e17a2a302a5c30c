/*
 * Replaces the cached customer for the cart whenever one is chosen. The old customer entry under
 * the activity's cache key is deleted first. The chosen customer is then converted with that same
 * key and saved, so the new entry takes the place of the previous one.
 */
package com.wellavan.lightapp.salesJP;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView;

class SalesCartCustomerListener implements CustomerSelectView.CustomerSelectListener {
	final SalesCartActivityJP activity;

	SalesCartCustomerListener(SalesCartActivityJP parent) {
		this.activity = parent;
    }

	@Override
	public void onCustomerSelected(CustomerInfo customer) {
		JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
		JxcCacheManager.getInstance(activity.mContext).saveCmCache(JxcCacheManager.getInstance(activity.mContext).toCmCache(customer, activity.cacheKey));
	}
}
