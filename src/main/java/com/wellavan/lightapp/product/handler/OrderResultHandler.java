/*
 * Turns a product-list response from message.obj into listener callbacks and shows no toast. A
 * success with code "1" stores the returned items in ProductSelectManager through setProducts and
 * passes them to onResult. Every other response calls onCancel, and onFinish comes last in each
 * path when a listener is set.
 */
package com.wellavan.lightapp.product.handler;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.listener.OnActionListener;
import com.wellavan.lightapp.product.request.api.ProductListResponse;

final class OrderResultHandler extends Handler {
    final OnActionListener listener;

    OrderResultHandler(OnActionListener onActionListener) {
        this.listener = onActionListener;
    }

    @Override
    public void handleMessage(Message message) {
        // The cast throws for any object other than a ProductListResponse, so only that type may
        // be sent to this handler.
        ProductListResponse productListResponse = (ProductListResponse) message.obj;
        if (productListResponse.isSuccess()) {
            if (!"1".equals(productListResponse.code)) {
                String str = productListResponse.message;
                if (this.listener != null) {
                    this.listener.onCancel();
                }
            } else if (this.listener != null) {
                // setProducts runs only when a listener is present, since the listener check
                // guards the branch.
                ProductSelectManager.getInstance().setProducts(productListResponse.items);
                this.listener.onResult(productListResponse.items);
            }
        } else if (this.listener != null) {
            this.listener.onCancel();
        }
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }
}
