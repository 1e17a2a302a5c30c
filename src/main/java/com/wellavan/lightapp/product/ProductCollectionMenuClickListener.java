/*
 * Opens the cart window for the product stored as the clicked view's tag.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.wellavan.lightapp.product.model.ProductItem;

class ProductCollectionMenuClickListener implements View.OnClickListener {
    final ProductCollectionActivity activity;
    ProductCollectionMenuClickListener(ProductCollectionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The window is created on the first click and kept on the activity, so later clicks reuse
        // the same instance.
        if(activity.cartWindow == null){
            activity.cartWindow = new ProductCartWindow(activity.mContext);
        }
        // The tag must be a ProductItem, or this cast throws ClassCastException.
        ProductItem product = (ProductItem)v.getTag();
        activity.cartWindow.showProduct(product);
    }
}
