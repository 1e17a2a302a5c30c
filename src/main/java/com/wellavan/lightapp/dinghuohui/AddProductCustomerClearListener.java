/*
 * Reacts to the customer selector's clear prompt. Confirming deletes the product caches stored
 * under the activity's cache key and then updates the summary; declining does nothing.
 */
package com.wellavan.lightapp.dinghuohui;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView;

class AddProductCustomerClearListener implements CustomerSelectView.SelectClickListener {
    final AddDingHuoHuiProductActivity activity;

    AddProductCustomerClearListener(AddDingHuoHuiProductActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPositiveClick() {
    	// The deletion comes first, so updateSummary runs only after the products cached for this
    	// key are gone.
    	JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
		activity.updateSummary();
	}

    @Override
    public void onNegativeClick() {
    }
}
