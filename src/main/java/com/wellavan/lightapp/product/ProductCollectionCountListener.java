/*
 * Drives the collection page's empty view from the count a page reports.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.wellavan.lightapp.product.listener.PageSelectListener;

class ProductCollectionCountListener implements PageSelectListener {

    final ProductCollectionActivity activity;
    ProductCollectionCountListener(ProductCollectionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int selectedSize) {
        // A count of zero makes the empty view visible and calls its show(); any other count hides
        // it with GONE.
        if(selectedSize == 0){
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyView.show();
        }else{
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
