/*
 * Load callback for the single-select picker. It shows the offline download hint, then on finish
 * ends pull-to-refresh, closes the dialog and rebuilds the list with loadEmployees, ignoring the
 * result code.
 */
package com.wellavan.lightwork.directory;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class SingleModeLoadListener implements CustomerLoader.LoadCallback {
	final DirectorySelectSingleModeActivity activity;
	
	SingleModeLoadListener(DirectorySelectSingleModeActivity activity) {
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
		activity.loadEmployees();
	}
}
