/*
 * Handles the two buttons of SalesCartActivity's back-confirmation dialog. button1 closes the
 * dialog, deletes the cached products and the cached customer stored under the activity's
 * cacheKey, and then leaves through back(). button2 only closes the dialog, so the cart is kept.
 */
package com.wellavan.lightapp.sales;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartBackDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final SalesCartActivity activity;

	CartBackDialogListener(SalesCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.selectProductDialog.dismiss();
			JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
			JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
			activity.back();
			break;
		case R.id.button2:
			activity.selectProductDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
