/*
 * Keeps the cart screen's submit button in step with the shared cart by refreshing it each time a
 * cart change is reported.
 */
package com.wellavan.lightapp.store;

import com.wellavan.lightapp.product.listener.CartChangeListener;

class StoreCartRefreshListener implements CartChangeListener {

    final StoreCartActivity activity;
    
    StoreCartRefreshListener(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCartChanged() {
        activity.updateSubmitButton();
    }   
}
