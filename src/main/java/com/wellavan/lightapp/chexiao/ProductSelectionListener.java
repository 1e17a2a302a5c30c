/*
 * Lets the search product activity refresh its submit button whenever the selection changes. The
 * index value itself is ignored, and a single product selection does nothing.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;

class ProductSelectionListener implements OnProductSelectListener {
    final BuFenHuiKuShenQingSearchProductActivity activity;

    ProductSelectionListener(BuFenHuiKuShenQingSearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductSelected(CartItem cartItem) {
    }

    @Override
    public void onIndexChanged(int index) {
        this.activity.updateSubmitButton();
    }
}
