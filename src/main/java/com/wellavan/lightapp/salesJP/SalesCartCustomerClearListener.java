/*
 * When the user confirms clearing the customer, deletes the cart products cached under the
 * activity's cache key. It then recalculates the cart summary so the totals match the emptied
 * cart.
 */
package com.wellavan.lightapp.salesJP;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView;

class SalesCartCustomerClearListener implements CustomerSelectView.SelectClickListener {
	final SalesCartActivityJP activity;
	SalesCartCustomerClearListener(SalesCartActivityJP parent) {
		this.activity = parent;
    }

	@Override
	public void onPositiveClick() {
		JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
        activity.updateSummary();
	}

	@Override
	public void onNegativeClick() {
	}
}
