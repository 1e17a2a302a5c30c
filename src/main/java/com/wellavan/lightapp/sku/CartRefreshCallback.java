/*
 * Forwards the cart adapter's change notification to the activity, so the summary is recomputed
 * after the adapter reports a change.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.lightapp.product.adapter.SkuCartAdapter;

class CartRefreshCallback implements SkuCartAdapter.ProductCartAdapterListener {
    
    final SKUCartActivity cartActivity;
    
    CartRefreshCallback(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onCartChanged() {
        cartActivity.updateSummary();
    }
}
