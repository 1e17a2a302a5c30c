/*
 * Reports the offline customer download to the multi-mode selection screen: the start shows the
 * list and a progress hint, and the finish dismisses the hint and chooses between the error view
 * and the list.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class MultiModeDownloadCallback implements CustomerLoader.LoadCallback {
	final OfflineCmSelectMultiModeActivity activity;

	MultiModeDownloadCallback(OfflineCmSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		activity.noNetView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.showProgressDialog(activity
				.getString(R.string.cm_str_offlinedown_hint));
	}

	@Override
	public void onLoadFinished(int status) {
		activity.dismissProgressDialog();
		activity.listView.reset("");
		// An empty timestamp map from OfflineDataManager2 counts as no offline data, so error type
		// 0 replaces the list; any entry leads to a reload of the first page.
		if (OfflineDataManager2.getInstance(activity).getTimestampMap().isEmpty()) {
			activity.noNetView.setVisibility(View.VISIBLE);
			activity.noNetView.showErrorType(0);
			activity.listView.setVisibility(View.GONE);
		} else {
			activity.noNetView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.reloadFirstPage();
		}
	}
}
