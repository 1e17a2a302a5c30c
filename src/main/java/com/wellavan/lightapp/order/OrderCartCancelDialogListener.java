/*
 * Confirm action for abandoning the cart. It deletes both the cached products and the cached
 * customer stored under the activity's cache key, then finishes the activity.
 */
package com.wellavan.lightapp.order;

import android.view.View;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class OrderCartCancelDialogListener implements ConfirmDialog.ConfirmDialogListener{

	final OrderCartActivity activity;

	OrderCartCancelDialogListener(OrderCartActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
	    JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
	    JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
	    activity.finish();
	}
}
