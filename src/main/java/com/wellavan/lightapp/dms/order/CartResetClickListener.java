/*
 * Handles the cart reset confirmation. Choosing button2 removes the cart's cached products and
 * customer for cacheKey. Any click then rebuilds the cart view and reattaches its click listeners.
 */
package com.wellavan.lightapp.dms.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 购物车 - 重置按钮点击监听
 */
class CartResetClickListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSOrderCartActivity cartActivity;

	CartResetClickListener(DMSOrderCartActivity cartActivity) {
		this.cartActivity = cartActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			// All three cache calls use the same cacheKey, so only this cart's cached data is
			// dropped.
			JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
			JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
			JxcCacheManager.getInstance(cartActivity.mContext).clearPdCaches(cartActivity.cacheKey);
			break;
		}
		
		// Runs for every button, not only button2, so cancelling also redraws the cart from
		// whatever the cache still holds.
		cartActivity.setupCartView();
		cartActivity.bindClickListeners();
	}
}
