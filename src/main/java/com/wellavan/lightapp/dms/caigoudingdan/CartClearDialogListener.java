/*
 * Confirmation handler for leaving the order cart: confirming wipes the cart's cached data for the
 * activity's cacheKey and goes back, while cancelling only closes the dialog.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartClearDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSCGOrderCartActivity activity;

	CartClearDialogListener(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.button1:
            // The dialog closes first, then three cache removals run, all keyed by the same
            // cacheKey, and back() runs last so the screen leaves only after its cached products
            // and customer are gone.
            this.activity.backDialog.dismiss();
            JxcCacheManager.getInstance(this.activity.mContext).deletePdCachesByCustomer(this.activity.cacheKey);
            JxcCacheManager.getInstance(this.activity.mContext).deleteCmCache(this.activity.cacheKey);
            JxcCacheManager.getInstance(this.activity.mContext).clearPdCaches(this.activity.cacheKey);
            this.activity.back();
            return;
        case R.id.button2:
            this.activity.backDialog.dismiss();
            return;
        default:
            return;
        }
	}
}
