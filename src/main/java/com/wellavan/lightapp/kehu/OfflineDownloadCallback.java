/*
 * Reports the offline customer download to the single-mode selection screen. onLoadStart hides the
 * error view and shows a progress hint. onLoadFinished dismisses the hint and chooses between the
 * error view and the list, in the same way as the multi-mode callback.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * 客户选择：离线数据拉取结果
 *
 */
class OfflineDownloadCallback implements CustomerLoader.LoadCallback {
	final OfflineCmSelectActivity activity;
	
	OfflineDownloadCallback(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onLoadStart() {
		activity.noNetView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
	    activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
    }

	@Override
    public void onLoadFinished(int status) {
		activity.dismissProgressDialog();
		activity.listView.reset("");
        // A timestamp map with no entries is treated as no offline data, so error type 0 is shown
        // instead of a reload.
        if(OfflineDataManager2.getInstance(activity).getTimestampMap().isEmpty()){
        	activity.noNetView.setVisibility(View.VISIBLE);
			activity.noNetView.showErrorType(0);
			activity.listView.setVisibility(View.GONE);
        }else{
        	activity.noNetView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.reloadFirstPage();
        }
    }
}
