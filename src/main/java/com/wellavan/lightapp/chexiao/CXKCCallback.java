package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.kehu.loader.SyncCallback;

/**
 * Offline data sync before the van stock is shown: progress while it runs, then the stock query,
 * whatever the sync reported (the query reports its own failure).
 */
class CXKCCallback implements SyncCallback {
	final CXKCActivity activity;

	CXKCCallback(CXKCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSyncComplete() {
		activity.showProgress("");
	}

	@Override
	public void onSyncStatus(int status) {
		activity.hideProgress();
		activity.queryStock();
	}
}
