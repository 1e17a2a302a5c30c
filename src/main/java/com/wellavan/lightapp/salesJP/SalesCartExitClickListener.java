/*
 * Handles the two buttons of the cart's unsaved-changes dialog. Confirming discards both the
 * cached products and the cached customer under the cart's cache key and leaves the page;
 * cancelling only closes the dialog.
 */
package com.wellavan.lightapp.salesJP;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class SalesCartExitClickListener implements ConfirmDialog.ConfirmDialogListener { 
	final SalesCartActivityJP activity;

	SalesCartExitClickListener(SalesCartActivityJP parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.unsavedDialog.dismiss();
			// 点击确定按钮时，把购物车中的商品清空，跳转回列表页
			JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
			// Both caches are removed, so the next visit starts with no customer as well as no
			// products.
			JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
			activity.back();
			break;

		case R.id.button2:
			activity.unsavedDialog.dismiss();
			break;
		}
	}
}
