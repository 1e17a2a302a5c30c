/*
 * Receives customer lookup results for the cart, and acts only when exactly one customer comes
 * back. That customer becomes the cart's customer, and the supplier picker is enabled and scoped
 * to it. Its record replaces the cached customer for the cacheKey. The customer's configuration
 * and order permissions are then requested.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.chepuxiaoshou.permission.OrderPermission;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

class CartCustomerListener implements CustomerLoader.DataCallback {

	final DMSCPCartActivity cartActivity;
	CartCustomerListener(DMSCPCartActivity act){
		this.cartActivity = act;
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onLoaded(int op, ArrayList<CustomerInfo> results) {
		// A null list, an empty list or more than one result changes nothing, and no customer is
		// chosen.
		if(results != null && results.size()>0){
			if(results.size() == 1){
				cartActivity.customerSelectView.setCmCustomerInfo(results.get(0));
				cartActivity.supplierSelectView.setEnabled(true);
				// A blank tradeType falls back to "2". The same fallback is used for the
				// queryCustomer call below, so both requests agree.
				cartActivity.supplierSelectView.setDMSParam("5",
						results.get(0).id, StringUtils.isEmpty(results.get(0).tradeType) ? 
								"2" : results.get(0).tradeType, "2");
				// The old customer cache entry for this cacheKey is deleted before the new one is
				// built and saved.
				JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
				JxcCacheManager.getInstance(cartActivity.mContext).saveCmCache(JxcCacheManager.getInstance(cartActivity.mContext).toCmCache(results.get(0), cartActivity.cacheKey));
				// 请求客户配置
				cartActivity.queryCustomer(results.get(0).id,StringUtils.isEmpty(results.get(0).tradeType) ?
						"2" : results.get(0).tradeType);
				OrderPermission.getInstance().requestConfig(results.get(0).id);
			}
		}
	}
	
}
