/*
 * Listens to a dialog on the cart screen. The button2 button deletes three cart caches stored
 * under the activity's cacheKey. After any button, the cart view is rebuilt and its click
 * listeners are bound again, so the screen reflects the emptied caches.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSCGOrderCartActivity cartActivity;
	
	CartDialogListener(DMSCGOrderCartActivity activity) {
		this.cartActivity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button2:
			// 清空
			JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
			JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
			JxcCacheManager.getInstance(cartActivity.mContext).clearPdCaches(cartActivity.cacheKey);
			
			break;
		}
		
		// This runs for every button id, not only after clearing, so each dialog answer redraws
		// the cart from the cache state.
		cartActivity.setupCartView();
		cartActivity.bindClickListeners();
	}
}
