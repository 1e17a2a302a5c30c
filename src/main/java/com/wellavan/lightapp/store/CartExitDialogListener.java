/*
 * Handles the cart's unsaved-changes dialog on exit. The first button discards the cached products
 * and customer for the cart's cache key and leaves the cart, and the second button only closes the
 * dialog.
 */
package com.wellavan.lightapp.store;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class CartExitDialogListener implements ConfirmDialog.ConfirmDialogListener
{

    final StoreCartActivity cart;

    CartExitDialogListener(StoreCartActivity storecartactivity)
    {
        cart = storecartactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button1:
                cart.unsavedDialog.dismiss();
                // Both caches are deleted before back(), so nothing stays stored under this key
                // once the cart is left this way.
                JxcCacheManager.getInstance(cart.mContext).deletePdCachesByCustomer(cart.cacheKey);
                JxcCacheManager.getInstance(cart.mContext).deleteCmCache(cart.cacheKey);
                cart.back();
                return;

            case R.id.button2:
                cart.unsavedDialog.dismiss();
                return;
        }
    }
}
