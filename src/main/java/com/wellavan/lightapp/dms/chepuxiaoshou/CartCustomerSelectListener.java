/*
 * Runs when a customer change in the cart is confirmed. It empties the product cache for the
 * cacheKey and resets the supplier and warehouse choices. It then recomputes gifts, cart
 * visibility and totals from the emptied state.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerSelectListener implements CustomerSelectView_Vertical.SelectClickListener {
	final DMSCPCartActivity cartActivity;
	CartCustomerSelectListener(DMSCPCartActivity act){
		this.cartActivity = act;
	}
	
	@Override
	public void onPositiveClick() {
		//切换客户，清空购物车
		JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
		JxcCacheManager.getInstance(cartActivity.mContext).clearPdCaches(cartActivity.cacheKey);
		cartActivity.supplierSelectView.clearCustomer();
		// Drops the warehouse option list as well as the current selection, which clear() resets
		// next.
		cartActivity.warehouseSelectView.setValueItems(null);
		cartActivity.warehouseSelectView.clear();
		// 加载赠品
		cartActivity.loadGifts();
		cartActivity.updateCartVisibility();
		// 更新合计信息
		cartActivity.updateSummary();
	}

	/**
	 * Cancelling leaves the current customer and the cart contents untouched.
	 */
	@Override
	public void onNegativeClick() {
		
	}

}
