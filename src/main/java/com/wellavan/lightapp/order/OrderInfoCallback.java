/*
 * Connects an order form request to OrderInfoActivity: a progress dialog opens in onStart and
 * closes in onFinish, and in between either a success applies the form data or an error shows a
 * toast.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.order.api.OrderFormResponse;
import com.wellavan.lightapp.order.listener.OrderCallback;

class OrderInfoCallback implements OrderCallback {
    final OrderInfoActivity activity;

    OrderInfoCallback(final OrderInfoActivity orderInfoActivity) {
        this.activity = orderInfoActivity;
    }

    @Override
    public void onStart() {
        this.activity.showProgressDialog("");
    }

    @Override
    public void onSuccess(final OrderFormResponse formResponse) {
        // The response is stored in presetResponse before applyOrderData runs, so the activity
        // keeps the last preset form data after it has been applied.
        this.activity.presetResponse = formResponse;
        this.activity.applyOrderData(this.activity.presetResponse);
    }
    
    @Override
    public void onError(String msg) {
    	this.activity.showToast(msg);
    }


    @Override
    public void onFinish() {
        this.activity.dismissProgressDialog();
    }
}
