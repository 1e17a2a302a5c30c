/*
 * Receives the outcome of the customer price load started by OfflineCheckCallback and reaches the
 * list activity through that callback. onInput goes on to loadData, onSubmit ends the refresh and
 * shows the update failure dialog, and onClear does nothing.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.listener.OnTextListener;

class OfflineUpdateCallback implements OnTextListener {
    final OfflineCheckCallback callback;

    OfflineUpdateCallback(OfflineCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onInput(String text) {
        this.callback.activity.loadData();
    }

    @Override
    public void onSubmit(String text) {
        this.callback.activity.dismissProgressDialog();
        this.callback.activity.productListView.onRefreshComplete("");
        this.callback.activity.showUpdateFailedDialog();
    }
}
