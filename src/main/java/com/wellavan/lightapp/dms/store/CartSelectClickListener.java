/*
 * Reacts to a customer change in the cart's selection view by deleting the cached products for the
 * cacheKey and refreshing the submit state.
 */
package com.wellavan.lightapp.dms.store;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartSelectClickListener implements CustomerSelectView_Vertical.SelectClickListener{
	final DMSStoreCartActivity activity;
	CartSelectClickListener(DMSStoreCartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPositiveClick() {//切换客户时清空购物车
		// Only the products are deleted here; CartCustomerSelectListener replaces the cached
		// customer.
		JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
		activity.updateSubmitState();
	}

	/**
	 * Declining the change does nothing, so the cart keeps its products.
	 */
	@Override
	public void onNegativeClick() {
	}
}
