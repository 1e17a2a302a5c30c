/*
 * Reacts to a confirmed customer change in the cart by dropping the product caches tied to
 * cacheKey, then rebuilding the cart list, the gift list and the totals in that order; a declined
 * change does nothing.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerChangeListener implements CustomerSelectView_Vertical.SelectClickListener {
	final DMSCGOrderCartActivity activity;

	CartCustomerChangeListener(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	public void onNegativeClick() {
	}

	public void onPositiveClick() {
		// The cached customer is left in place here; only product entries are removed.
		JxcCacheManager.getInstance(this.activity.mContext).deletePdCachesByCustomer(this.activity.cacheKey);
        JxcCacheManager.getInstance(this.activity.mContext).clearPdCaches(this.activity.cacheKey);
        this.activity.refreshCartView();
        this.activity.refreshGifts();
        this.activity.updateTotals();
	}
}
