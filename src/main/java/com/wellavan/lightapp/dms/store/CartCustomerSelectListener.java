/*
 * Saves the customer picked in the selection view as the cart's cached customer and reloads
 * customer data when the cart has no items yet.
 */
package com.wellavan.lightapp.dms.store;

import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerSelectListener implements CustomerSelectView_Vertical.CustomerSelectListener{
	final DMSStoreCartActivity activity;
	CartCustomerSelectListener(DMSStoreCartActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCustomerSelected(CustomerInfo customer) {
		// The old entry is deleted before the new one is saved, so at most one cached customer
		// remains under the cacheKey.
		JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
		CacheItem cacheItem = JxcCacheManager.getInstance(activity.mContext).toCmCache(customer, activity.cacheKey);
		JxcCacheManager.getInstance(activity.mContext).saveCmCache(cacheItem);//保存客户到本地
		
		// When the cart already has items, queryCustomer is not called and the cart is not
		// reloaded.
		if (activity.cartItems.size() == 0){//如果购物车仍是空的，刷新一下
			activity.queryCustomer(customer.id);
		}
	}
}
