/*
 * Confirms or cancels deletion of the product cache entry held in activity.selectedItem; both
 * buttons close deleteDialog.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class DeleteConfirmDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final XiaoShouDanTianXieActivity activity;

	DeleteConfirmDialogListener(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (activity.selectedItem != null) {
				// deletePdCache reports success, and only then are the list and tab titles redrawn
				// so the tab counts match what remains; on failure a toast shows instead.
				if (JxcCacheManager.getInstance(activity.mContext).deletePdCache(
						activity.selectedItem)) {
					activity.refreshView();
					activity.updateTabTitles();
				} else {
					activity.showToast(activity.getString(R.string.delete_failure));
				}
			}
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
