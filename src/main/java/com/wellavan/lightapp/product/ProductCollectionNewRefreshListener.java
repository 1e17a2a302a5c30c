/*
 * Callback for a refresh on the newer collection page. It shows loading on start and marks the
 * cart manager dirty on success. On finish it refreshes the list, notifies the adapter and updates
 * the empty view.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.wellavan.lightapp.product.listener.CollectionCallback;

class ProductCollectionNewRefreshListener implements CollectionCallback {

    final ProductCollectionActivityNew activity;

    ProductCollectionNewRefreshListener(ProductCollectionActivityNew activity){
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
        activity.adapter.notifyDataSetChanged();
        // An adapter count of zero makes the empty view visible and calls show(); otherwise the
        // view is hidden with GONE.
        if(activity.adapter.getCount() == 0){
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyView.show();
        }else{
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
