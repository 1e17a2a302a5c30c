/*
 * Positive-click handler for the customer picker's prompt. It wipes the cached products for the
 * cart's key, clears the supplier picker's customer and refreshes gifts, the cart list and the
 * totals. A negative click does nothing.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartSelectClickListener implements
        CustomerSelectView_Vertical.SelectClickListener {
    final DMSOrderCartActivity cartActivity;

    CartSelectClickListener(DMSOrderCartActivity activity) {
        cartActivity = activity;
    }

    @Override
    public void onPositiveClick() {
        JxcCacheManager.getInstance(this.cartActivity.mContext).deletePdCachesByCustomer(this.cartActivity.cacheKey);
        JxcCacheManager.getInstance(this.cartActivity.mContext).clearPdCaches(this.cartActivity.cacheKey);
        this.cartActivity.supplierSelectView.clearCustomer();
        // The refreshes run after the caches are cleared, so the views and the total show the
        // emptied cart.
        this.cartActivity.refreshGifts();
        this.cartActivity.refreshCartView();
        this.cartActivity.updateTotal();
    }

    @Override
    public void onNegativeClick() {
    }
}
