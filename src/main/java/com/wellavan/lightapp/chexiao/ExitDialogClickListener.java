/*
 * Handles the exit confirmation. The confirm button submits the check; the other button deletes
 * the cached check entries under all three tab keys and then leaves.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 退出确认：提交盘点，或清除三个页签的缓存后返回。
 */
class ExitDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	final CheLiangPanDianActivity activity;
	ExitDialogClickListener(CheLiangPanDianActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.submitCheck();
			break;
		case R.id.button2:
			// All three keys are cleared before back, so none of the tabs keeps its entries after
			// the screen is left.
			JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.zcCacheKey);
			JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.hhCacheKey);
			JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.thCacheKey);
			activity.back();
			break;
		default:
			break;
		}
	}
}
