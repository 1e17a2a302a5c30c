/*
 * Runs when the user confirms a customer change. It deletes the Cm cache and the Pd caches under
 * cacheKey, resets both the warehouse and customer selectors, then updates the submit button and
 * redraws the screen; cancelling does nothing.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class DMSPDCustomerChangeListener implements CustomerSelectView_Vertical.SelectClickListener {
	final DMSPDActivity activity;

	DMSPDCustomerChangeListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		JxcCacheManager.getInstance(activity.mContext).deleteCmCache(
				activity.cacheKey);
		JxcCacheManager.getInstance(activity.mContext)
				.deletePdCachesByCustomer(activity.cacheKey);
		activity.warehouseSelector.reset();
		activity.customerSelector.reset();
		activity.updateSubmitButton();
		activity.refreshView();
	}

	@Override
	public void onNegativeClick() {
	}
}
