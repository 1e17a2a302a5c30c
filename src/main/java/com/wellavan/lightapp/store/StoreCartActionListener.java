/*
 * Reacts to data changes on the store cart screen by trimming the shared cart, resetting the image
 * preview and refreshing the submit button. Load completion is ignored.
 */
package com.wellavan.lightapp.store;

import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.view.ActionListener;

class StoreCartActionListener implements ActionListener {

    final StoreCartActivity activity;

    StoreCartActionListener(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        ProductCartManager.getInstance().trimCart();
        activity.imagePreview.resetImages();
        activity.updateSubmitButton();
    }

    @Override
    public void onDataLoaded() {
    }
}
