package com.wellavan.lightapp.sku;

import com.wellavan.lightapp.product.adapter.ProductCartAdapter2;

/**
 * Updates the cart summary whenever the product adapter reports a change.
 */
class CartRefreshCallback implements ProductCartAdapter2.ProductCartAdapterListener {
    
    final SKUCartActivity cartActivity;
    
    CartRefreshCallback(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onCartChanged() {
        cartActivity.updateSummary();
    }
}
