/*
 * Receives confirmation from the count adapter's shared input popup, saves the confirmed CartItem
 * with insertPdCache, then asks the adapter to redraw all rows so they show the saved values.
 */
package com.wellavan.lightapp.product.adapter;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.product.CountInputPopup;

class CountConfirmListener implements CountInputPopup.OnCountConfirmListener {
    final CartCountAdapter adapter;

    CountConfirmListener(CartCountAdapter cartCountAdapter) {
        this.adapter = cartCountAdapter;
    }

    @Override
    public void onConfirm(CartItem cartItem, String remark) {
        JxcCacheManager.getInstance(this.adapter.context).insertPdCache(cartItem);
        this.adapter.notifyDataSetChanged();
    }
}
