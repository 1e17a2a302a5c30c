/*
 * Reacts to customer loading on the stock screen: a progress dialog appears when loading starts,
 * and any load error asks the activity to refresh, whatever page failed.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CheLiangStateListener implements CustomerLoader.LoadCallback {
	final CheLiangKuCunActivity activity;

	CheLiangStateListener(CheLiangKuCunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onLoadError(int pageNo) {
		activity.requestRefresh();
	}
}
