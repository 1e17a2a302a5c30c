/*
 * Forwards each reported selected count, zero included, straight to the newer collection
 * activity's onSelectionChanged.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.listener.PageSelectListener;

class ProductCollectionNewCountListener implements PageSelectListener {

    final ProductCollectionActivityNew activity;
    ProductCollectionNewCountListener(ProductCollectionActivityNew activity){
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int selectedSize) {
        activity.onSelectionChanged(selectedSize);
    }

}
