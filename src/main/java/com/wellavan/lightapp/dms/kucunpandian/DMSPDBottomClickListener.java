/*
 * Handles the two buttons of a ConfirmDialog shown by DMSPDActivity. button1 submits the check
 * form. button2 deletes the Cm cache and the per-customer Pd caches stored under the activity's
 * cacheKey, then leaves the screen, so nothing is kept for a later visit.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class DMSPDBottomClickListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSPDActivity activity;

	DMSPDBottomClickListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.submitCheckForm();
			break;
		case R.id.button2:
			JxcCacheManager.getInstance(activity.mContext).deleteCmCache(
					activity.cacheKey);
			JxcCacheManager.getInstance(activity.mContext)
					.deletePdCachesByCustomer(activity.cacheKey);
			activity.back();
			break;
		}
	}
}
