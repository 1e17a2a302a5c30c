/*
 * Handles the locate-failure dialog: button1 retries locating with a progress hint, and button2
 * gives up on location by turning off location sorting and nearbyMode and then reloading the first
 * page.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 客户选择：定位提示框点击
 */
class OfflineTipDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
	final OfflineCmSelectActivity activity;
	
	OfflineTipDialogClickListener(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:// 重试
            	activity.locateFailDialog.dismiss();
                activity.showProgressDialog(activity.getString(R.string.customer_str_lochint));
                activity.startLocate();
                break;
            case R.id.button2:// 取消
            	activity.locateFailDialog.dismiss();
            	
            	activity.adapter.setSortByLocation(false);
            	// With nearbyMode false, LocationResultTask no longer sends the nearby request,
            	// and ending a route search restores location sorting as off.
            	activity.nearbyMode = false;
            	activity.reloadFirstPage();
                break;
            default:
                break;
        }
    }
}
