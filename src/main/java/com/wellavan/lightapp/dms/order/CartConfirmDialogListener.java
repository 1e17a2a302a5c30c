/*
 * Handles the two buttons of the cart's backDialog: button1 discards the saved cart for the cart's
 * cache key and leaves the screen, and button2 only closes the dialog.
 */
package com.wellavan.lightapp.dms.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartConfirmDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final DMSOrderCartActivity cartActivity;

    CartConfirmDialogListener(DMSOrderCartActivity activity) {
        cartActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                cartActivity.backDialog.dismiss();
                // The dialog closes first. Then the product caches for this key, its customer
                // cache and the remaining product caches are removed before back() runs, so the
                // screen leaves with no saved cart under cacheKey.
                JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
                JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
                JxcCacheManager.getInstance(cartActivity.mContext).clearPdCaches(cartActivity.cacheKey);
                cartActivity.back();
                return;
            case R.id.button2:
                cartActivity.backDialog.dismiss();
                return;
            // Clicks from any other view id are ignored.
            default:
                return;
        }
    }

}
