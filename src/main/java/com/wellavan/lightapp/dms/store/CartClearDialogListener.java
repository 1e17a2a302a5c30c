/*
 * Handles the cart's back-confirmation dialog: button1 deletes the cached products and customer
 * for the activity's cacheKey and leaves the cart, and button2 only closes the dialog.
 */
package com.wellavan.lightapp.dms.store;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartClearDialogListener implements ConfirmDialog.ConfirmDialogListener{
	final DMSStoreCartActivity activity;
	CartClearDialogListener(DMSStoreCartActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1://退出
			activity.backConfirmDialog.dismiss();
			// Both caches are deleted, so the cart starts empty next time instead of offering a
			// restore.
			JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
			JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
			activity.back();
			break;
		case R.id.button2:
			activity.backConfirmDialog.dismiss();
			break;
		}
	}
}
