/*
 * Answers the save prompt for the cart. button2 deletes the cached products and customer for the
 * cache key, and any other button keeps them. Either way the cart view is rebuilt, listeners are
 * bound and totals are recomputed, so the screen is set up only once the user has chosen.
 */
package com.wellavan.lightapp.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class OrderCartSaveDialogListener implements ConfirmDialog.ConfirmDialogListener{

	final OrderCartActivity activity;

	OrderCartSaveDialogListener(OrderCartActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button2:
            // 不保存，清除缓存
            JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
            JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
            break;
        default:
            break;
        }
        // These run after any deletion above, so the rebuilt cart reflects what is left in the
        // cache.
        activity.refreshCartView();
        activity.bindListeners();
        activity.refreshTotals();
    }
}
