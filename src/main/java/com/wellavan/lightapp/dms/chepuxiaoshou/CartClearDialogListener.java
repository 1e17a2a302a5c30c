/*
 * Handles the buttons of the clear-cart confirm dialog. On button2 it deletes the product and
 * customer cache entries stored under the activity's cacheKey. On any button it then rebuilds the
 * cart view and rebinds its click listeners.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartClearDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSCPCartActivity cartActivity;
	CartClearDialogListener(DMSCPCartActivity act){
		this.cartActivity = act;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
			JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
			JxcCacheManager.getInstance(cartActivity.mContext).clearPdCaches(cartActivity.cacheKey);
			break;
		default:
			break;
		}
		// This runs after every button, so even a dismissal rebuilds the cart view from the cache.
		cartActivity.initCartView();
		cartActivity.bindClickListeners();
	}
	
}
