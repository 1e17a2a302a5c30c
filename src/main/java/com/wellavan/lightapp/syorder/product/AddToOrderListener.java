/*
 * Forwards a tapped product line from the selection list to the owning activity. The activity
 * handles it as a selected product only while its param marks the list editable.
 */
package com.wellavan.lightapp.syorder.product;

import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.product.cart.ProductSelectAdapter;

/**
 * 加入下单列表
 */
class AddToOrderListener implements ProductSelectAdapter.ItemClickListener {
    final SyProductSelectActivity activity;

    AddToOrderListener(SyProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(OrderLine product) {
        if (activity.param.editable) {
            this.activity.handleSelectedProduct(product);
        }
    }
}
