/*
 * Download callback for CustomerRosterActivity's offline customer data. On start it shows the list
 * and a progress dialog; on finish it picks an error view, an empty view or a list reload. Local
 * data counts as present whenever OfflineDataManager2's timestamp map has any entry, so with
 * stored data both statuses lead to a reload.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

import java.util.HashMap;

class CustomerRosterDownloadListener implements CustomerLoader.LoadCallback {
	final CustomerRosterActivity activity;

	CustomerRosterDownloadListener(CustomerRosterActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onDownloadStart() {
		activity.noNetView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
	}

	@Override
	public void onDownloadFinished(int status) {
		HashMap<String, String> timetampMap = OfflineDataManager2
				.getInstance(activity).getTimestampMap();
		if (timetampMap.isEmpty()
				&& status == 2) {// 离线数据下载失败，并且本地没有数据，显示失败提示
			activity.dismissProgressDialog();
			activity.noNetView.setVisibility(View.VISIBLE);
			activity.noNetView.showNetError(0);
			activity.listView.setVisibility(View.GONE);
		} else if (timetampMap.isEmpty()
				&& status == 1) {// 本地没有数据，显示无数据提示
			activity.dismissProgressDialog();
			activity.noNetView.setVisibility(View.VISIBLE);
			activity.noNetView.showNoData();
			activity.listView.setVisibility(View.GONE);
		} else {// 其他情况，刷新列表
			// This branch keeps the progress dialog up; CustomerRosterHandler dismisses it at the
			// end of each message 33.
			activity.noNetView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.refreshFromFirstPage();
		}
	}
}
