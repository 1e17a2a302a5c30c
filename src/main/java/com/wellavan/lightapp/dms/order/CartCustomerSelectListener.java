/*
 * Handles the customer lookup for the cart. When there is exactly one match, or the cart came from
 * a suggestion, the first customer is selected. That customer is then passed on to the supplier
 * selector, the customer cache, OrderConfig and the customer-info load, in that order.
 */
package com.wellavan.lightapp.dms.order;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

/**
 * 客户回调函数.
 */
class CartCustomerSelectListener implements CustomerLoader.DataCallback {
	final DMSOrderCartActivity cartActivity;

	CartCustomerSelectListener(DMSOrderCartActivity cartActivity) {
		this.cartActivity = cartActivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(int match, ArrayList<CustomerInfo> datas) {
		if (datas != null && datas.size() > 0) {
			// isFromSug accepts a list of any size here and takes its first entry; several matches
			// without it leave everything unchanged.
			if (datas.size() == 1 || cartActivity.isFromSug) {
				cartActivity.customerSelectView.setCmCustomerInfo(datas.get(0));
				
				// The supplier selector is enabled only once a customer is picked, and its
				// parameters carry that customer's id.
				cartActivity.supplierSelectView.setEnabled(true);
				// A missing trade type falls back to "2", the same fallback used when loading
				// customer info below.
				cartActivity.supplierSelectView.setDMSParam("5",datas.get(0).id, 
						StringUtils.isEmpty(datas.get(0).tradeType) ? "2":datas.get(0).tradeType, "2");

				// The earlier customer entry for cacheKey is removed before the newly picked
				// customer is saved under the same key.
				JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
				JxcCacheManager.getInstance(cartActivity.mContext).saveCmCache(
						JxcCacheManager.getInstance(cartActivity.mContext).toCmCache(datas.get(0), cartActivity.cacheKey));
				
				// OrderConfig gets the new customer id before the customer-info load starts.
				OrderConfig.getInstance().setCustomerId(datas.get(0).id);
				cartActivity.loadCustomerInfo(datas.get(0).id, StringUtils.isEmpty(datas.get(0).tradeType) ? "2":datas.get(0).tradeType);
			}
		}
	}
}
