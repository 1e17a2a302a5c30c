/*
 * Receives the customer list loaded for the cart and decides how the customer picker appears:
 * hidden when nothing came back, fixed to the only customer when there is one, or open for free
 * choice when there are several.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

class CartCustomerLoadListener implements CustomerLoader.DataCallback {
	final DMSCGOrderCartActivity activity;

	CartCustomerLoadListener(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	/*
	 * 回调数据加载完成
	 */
	public void onDataLoaded(int reqId, ArrayList<CustomerInfo> resultList) {
		if (resultList != null && resultList.size() > 0) {
			this.activity.findViewById(R.id.llCustomer).setVisibility(
					View.VISIBLE);
			// With exactly one customer the picker is filled and disabled, and that customer
			// replaces whatever customer was cached under cacheKey.
			if (resultList.size() == 1) {
				this.activity.customerSelectView
						.setCmCustomerInfo(resultList.get(0));
				this.activity.customerSelectView.setEnabled(false);
				JxcCacheManager.getInstance(this.activity.mContext)
						.deleteCmCache(this.activity.cacheKey);
				JxcCacheManager.getInstance(this.activity.mContext)
						.saveCmCache(
								JxcCacheManager.getInstance(
										this.activity.mContext)
										.toCmCache(resultList.get(0),
												this.activity.cacheKey));
			} else {
				// With two or more customers nothing is chosen; the picker is enabled and given
				// the "6" parameter, with the other three left null.
				this.activity.customerSelectView.setEnabled(true);
				this.activity.customerSelectView.setDMSParam(
						"6",
						null, null, null);
			}
		} else {
			// This branch covers both a null list and an empty one.
			this.activity.findViewById(R.id.llCustomer).setVisibility(
					View.GONE);
		}
	}

	/* 开始加载 */
	public void onLoadStart() {
	}
}
