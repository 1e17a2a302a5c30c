/*
 * Offline-data callback for the directory screen. It shows a download hint dialog at start; on
 * finish it ends any pull-to-refresh, closes the dialog and hands the result code to loadData.
 */
package com.wellavan.lightwork.directory;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DirectoryLoadListener implements CustomerLoader.LoadCallback {
	final DirectoryActivity activity;
	
	DirectoryLoadListener(DirectoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
	}

	@Override
	public void onFinish(int result) {
		activity.listView.onRefreshComplete("");
		activity.dismissProgressDialog();
		activity.loadData(result);
	}
}
