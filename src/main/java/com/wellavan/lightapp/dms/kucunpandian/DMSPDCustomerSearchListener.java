/*
 * Receives the result of a customer search and, when exactly one customer matches, selects it,
 * loads its stock by id and stores it as the Cm cache under cacheKey.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

class DMSPDCustomerSearchListener implements CustomerLoader.DataCallback {
	final DMSPDActivity activity;

	DMSPDCustomerSearchListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoaded(int totalCount, ArrayList<CustomerInfo> data) {
		if (data != null && data.size() > 0) {
			// Zero matches, several matches or null data leave the selector and the cache
			// unchanged.
			if (data.size() == 1) {
				activity.customerSelector.setCmCustomerInfo(data.get(0));
				activity.loadCustomerStock(data.get(0).id);

				// The previous Cm cache under this key is deleted before the matched customer is
				// converted and saved.
				JxcCacheManager.getInstance(activity.mContext)
						.deleteCmCache(activity.cacheKey);
				JxcCacheManager
						.getInstance(activity.mContext)
						.saveCmCache(
								JxcCacheManager.getInstance(activity.mContext)
										.toCmCache(data.get(0),
												activity.cacheKey));
			}
		}
	}
}
