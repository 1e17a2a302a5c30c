/*
 * Handles the delete-confirmation dialog for a cart entry that DMSPDProductSelectListener stored
 * in pendingItem.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class DMSPDDeleteDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final DMSPDActivity activity;

	DMSPDDeleteDialogListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (activity.pendingItem != null) {
				// On success the submit button and the view are refreshed; a failed cache delete
				// keeps the entry and shows a failure toast.
				if (JxcCacheManager.getInstance(activity.mContext)
						.deletePdCache(activity.pendingItem)) {
					activity.updateSubmitButton();
					activity.refreshView();
				} else {
					activity.showToast(activity
							.getString(R.string.delete_failure));
				}
			}
			// The dialog is dismissed whichever way the delete went, and pendingItem is not
			// cleared here.
			activity.deleteDialog.dismiss();
			break;
		case R.id.button2:
			activity.deleteDialog.dismiss();
			break;
		}
	}
}
