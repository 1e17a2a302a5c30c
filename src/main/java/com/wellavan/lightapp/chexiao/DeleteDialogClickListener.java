/*
 * Handles the delete confirmation. The confirm button removes activity.cachedItem from the check
 * cache, then recounts the tabs and redraws the cart; the other button only closes the dialog.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 删除确认对话框：确认时删除选中的缓存项并刷新。
 */
class DeleteDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	final CheLiangPanDianActivity activity;
	DeleteDialogClickListener(CheLiangPanDianActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// cachedItem is null when no item was picked, and the dialog then just closes. When
			// the delete fails, a toast shows and the item stays in the cache.
			if (activity.cachedItem != null) {
				if (JxcCacheManager.getInstance(activity.mContext).deletePdCache(activity.cachedItem)) {
					activity.updateTabCounts();
					activity.refreshCartView();
				} else {
					activity.showToast(activity.getString(R.string.delete_failure));
				}
			}
			// The dialog closes whether the delete succeeded, failed or was skipped.
			activity.deleteDialog.dismiss();
			break;
		case R.id.button2:
			activity.deleteDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
