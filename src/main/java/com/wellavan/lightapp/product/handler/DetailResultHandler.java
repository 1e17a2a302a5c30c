/*
 * Takes a delete-collect response from message.obj and turns it into listener callbacks. A
 * response that succeeded with code "1" removes the returned product ids from the shared
 * ProductSelectManager and reports them through onResult. Any other outcome shows a toast and
 * calls onCancel. When a listener is set, onFinish follows the result or cancel call in every
 * path, so callers can end a loading state in one place.
 */
package com.wellavan.lightapp.product.handler;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.listener.OnActionListener;
import com.wellavan.lightapp.product.request.api.DelCollectProductResponse;

final class DetailResultHandler extends Handler {
    final OnActionListener listener;

    DetailResultHandler(OnActionListener onActionListener) {
        this.listener = onActionListener;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must hold a DelCollectProductResponse. Any other object makes this cast
        // throw ClassCastException, and a null makes the isSuccess call throw.
        DelCollectProductResponse delCollectProductResponse = (DelCollectProductResponse) message.obj;
        if (delCollectProductResponse.isSuccess()) {
            if (!"1".equals(delCollectProductResponse.code)) {
                String str = delCollectProductResponse.message;
                // An empty server message is replaced by the connect_timeout text, so the toast
                // never ends in a bare colon after the reason label.
                if ("".equals(str)) {
                    str = ExmobiApp.getInstance().getString(R.string.connect_timeout);
                }
                ProductPriceHelper.showToastMessage(ExmobiApp.getInstance().getString(R.string.getdata_fail_2) + "," + ExmobiApp.getInstance().getString(R.string.reason) + ":" + str, ExmobiApp.getInstance().getApplicationContext());
                if (this.listener != null) {
                    this.listener.onCancel();
                }
            } else if (this.listener != null) {
                // The shared selection changes only when a listener exists, because the listener
                // check guards this whole branch.
                ProductSelectManager.getInstance().removeProducts(delCollectProductResponse.productIds);
                this.listener.onResult(delCollectProductResponse.productIds);
            }
        } else {
            ProductPriceHelper.showToastMessage(ExmobiApp.getInstance().getString(R.string.connect_timeout), ExmobiApp.getInstance().getApplicationContext());
            if (this.listener != null) {
                this.listener.onCancel();
            }
        }
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }
}
