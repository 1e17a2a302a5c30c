/*
 * Stores the customer picked in the cart's picker as the cart's cached customer, then asks for
 * that customer's order information.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerPickedListener implements CustomerSelectView_Vertical.CustomerSelectListener {
	final DMSCGOrderCartActivity activity;

	CartCustomerPickedListener(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCustomerSelected(CustomerInfo customer) {
		// The previous customer entry for cacheKey is deleted first, then the picked customer is
		// converted with toCmCache and saved under the same key.
		JxcCacheManager.getInstance(this.activity.mContext).deleteCmCache(
				this.activity.cacheKey);
		JxcCacheManager.getInstance(this.activity.mContext).saveCmCache(
				JxcCacheManager.getInstance(this.activity.mContext).toCmCache(
						customer, this.activity.cacheKey));
		// 获取验证信息或者是价格，账户余额等
		PurchaseConfig.getInstance().requestOrderInfo(customer.id);
	}
}
