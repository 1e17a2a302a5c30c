/*
 * Handles the buttons of the leave-cart confirm dialog. button1 discards the cached products and
 * customer for the cacheKey and leaves the screen. button2 only closes the dialog.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartExitDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSCPCartActivity cartActivity;
	CartExitDialogListener(DMSCPCartActivity act){
		this.cartActivity = act;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// The dialog is dismissed before the cache is cleared and back() runs.
			cartActivity.selectProductDialog.dismiss();
			JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
			JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
			JxcCacheManager.getInstance(cartActivity.mContext).clearPdCaches(cartActivity.cacheKey);
			cartActivity.back();
			break;
		case R.id.button2:
			cartActivity.selectProductDialog.dismiss();
			break;
		// Other view ids do nothing, and the dialog stays open.
		default:
			break;
		}
	}
}
