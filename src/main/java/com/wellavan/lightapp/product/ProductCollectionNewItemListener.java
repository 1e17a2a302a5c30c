/*
 * Routes a product tap to the activity's showDetail. The activity's clickGuard is read on every
 * tap, and while it is enabled the tap is dropped.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.listener.ItemClickListener;
import com.wellavan.lightapp.product.model.ProductItem;

class ProductCollectionNewItemListener implements ItemClickListener {

    final ProductCollectionActivityNew activity;

    ProductCollectionNewItemListener(ProductCollectionActivityNew activity){
        this.activity = activity;
    }

    @Override
    public void onClick(ProductItem product) {
        if(activity.clickGuard.enabled){
            return;
        }
        activity.showDetail(product);
    }

}
