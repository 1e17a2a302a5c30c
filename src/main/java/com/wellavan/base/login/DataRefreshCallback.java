/*
 * Passes a customer-data change from CustomerLoader to LoginMainActivity.refresh, whatever the
 * operate code, and does nothing when loading starts.
 */
package com.wellavan.base.login;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * 客户数据刷新
 */
class DataRefreshCallback implements CustomerLoader.LoadCallback {
	LoginMainActivity activity;

	DataRefreshCallback(LoginMainActivity a){
		activity = a;
	}
	@Override
	public void onLoadStart() {
		
	}

	@Override
	public void onDataChanged(int operate){
		activity.refresh();
	}
}
