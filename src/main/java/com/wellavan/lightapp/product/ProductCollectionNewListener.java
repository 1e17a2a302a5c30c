/*
 * Callback for a collection change on the newer page. It shows loading on start and marks the
 * shared cart manager dirty on success. On finish it first refreshes the list and then reloads the
 * activity.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.listener.CollectionCallback;

class ProductCollectionNewListener implements CollectionCallback {

    final ProductCollectionActivityNew activity;

    ProductCollectionNewListener(ProductCollectionActivityNew activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading("");
    }

    @Override
    public void onSuccess(Object result) {
        ProductCartManager.getInstance().setDirty(true);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFinish() {
        activity.refreshList();
        activity.reload();
    }
}
