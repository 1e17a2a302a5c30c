/*
 * Handles a customer load whose outcome matters only when exactly one customer comes back: that
 * customer is shown in the picker, stored as the cart's cached customer and used to request order
 * information.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

class CartCustomerSelectListener implements CustomerLoader.DataCallback {
	final DMSCGOrderCartActivity activity;

	CartCustomerSelectListener(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	/*
	 * 回调数据加载完成
	 */
	public void onDataLoaded(int reqId, ArrayList<CustomerInfo> resultList) {
		if (resultList != null && resultList.size() > 0) {
			// A null list, an empty list or two or more customers leave the picker, the cache and
			// the order information untouched; the picker's enabled state is never changed here.
			if (resultList.size() == 1) {
				this.activity.customerSelectView
						.setCmCustomerInfo(resultList.get(0));
				JxcCacheManager.getInstance(this.activity.mContext)
						.deleteCmCache(this.activity.cacheKey);
				JxcCacheManager.getInstance(this.activity.mContext)
						.saveCmCache(
								JxcCacheManager.getInstance(
										this.activity.mContext)
										.toCmCache(resultList.get(0),
												this.activity.cacheKey));
				PurchaseConfig.getInstance().requestOrderInfo(
						resultList.get(0).id);
			}
		}
	}

	/* 开始加载 */
	public void onLoadStart() {

	}
}
