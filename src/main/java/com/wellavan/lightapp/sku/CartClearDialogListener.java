/*
 * Handles the two buttons of the cart's clear-confirmation dialog. Confirming deletes the cached
 * products and the cached customer under the activity's cache key, reloads the cart items and
 * leaves the screen. Cancelling just closes the dialog.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartClearDialogListener implements ConfirmDialog.ConfirmDialogListener {
    
    final SKUCartActivity cartActivity;
    
    CartClearDialogListener(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1: {
                cartActivity.cancelDialog.dismiss();
                // Both caches are deleted before reloadCartItems runs, so the reload happens after
                // the deletion rather than before it.
                JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
                JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
                cartActivity.reloadCartItems();
                cartActivity.back();
                break;
            }
            case R.id.button2:
                cartActivity.cancelDialog.dismiss();
                break;
            default:
                break;
        }
    }
    
}
