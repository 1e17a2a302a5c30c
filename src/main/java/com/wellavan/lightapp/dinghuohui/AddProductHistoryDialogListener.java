/*
 * Handles the dialog about data already cached for the cache key. Button2 deletes the cached
 * products and customer, and any other button keeps them. In every case the cart view is then set
 * up, listeners are bound and the cart is refreshed.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class AddProductHistoryDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final AddDingHuoHuiProductActivity activity;

    AddProductHistoryDialogListener(AddDingHuoHuiProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button2:
        	JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
        	JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
            break;

        default:
            break;
        }
        // These calls sit after the switch, so they run for every button and only after any
        // deletion has been applied.
        activity.setupCartView();
        activity.bindClickListeners();
        activity.refreshCart();
    }
}
