/*
 * Forwards product list events to the search activity: an index change updates its OK button, and
 * a selected cart item is passed to addSelected.
 */
package com.wellavan.lightapp.product;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;

class ProductSearchCallback implements OnProductSelectListener {
    final ProductSearchActivityNew activity;

    ProductSearchCallback(ProductSearchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        this.activity.updateOkButton(index);
    }

    @Override
    public void onProductSelected(CartItem item) {
        this.activity.addSelected(item);
    }
}
