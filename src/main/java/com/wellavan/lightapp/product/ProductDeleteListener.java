/*
 * Relays the stages of a cart delete to the shared cart manager: onStart shows the manager's
 * loading indicator for this context, onSuccess records a "delSuccess" tracking event, onFailure
 * does nothing, and onFinish asks the manager to refresh the cart.
 */
package com.wellavan.lightapp.product;

import android.content.Context;

import com.wellavan.lightapp.product.listener.CollectionCallback;

class ProductDeleteListener implements CollectionCallback {

    final ProductCartManager controller;
    final Context context;
    ProductDeleteListener(ProductCartManager controller, Context context){
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onStart() {
        controller.showLoading(context);
    }

    @Override
    public void onSuccess(Object result) {
        EventTracker.getInstance().track(context, "delSuccess");
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFinish() {
        controller.refreshCart();
    }

}
