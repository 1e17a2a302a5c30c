/*
 * Handles an add-collect response the same way the delete handler does, but on a code "1" success
 * it stores response.product through setProducts and passes that same object to onResult. A failed
 * request shows the connect_timeout toast. A non-"1" code shows the fail text with the server's
 * reason. Both failure paths then call onCancel, and onFinish always comes last when a listener is
 * set.
 */
package com.wellavan.lightapp.product.handler;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.listener.OnActionListener;
import com.wellavan.lightapp.product.request.api.AddCollectProductResponse;

final class QueryResultHandler extends Handler {
    final OnActionListener listener;

    QueryResultHandler(OnActionListener onActionListener) {
        this.listener = onActionListener;
    }

    @Override
    public void handleMessage(Message message) {
        // Only an AddCollectProductResponse may be sent here; the cast throws for anything else.
        AddCollectProductResponse addCollectProductResponse = (AddCollectProductResponse) message.obj;
        if (addCollectProductResponse.isSuccess()) {
            if (!"1".equals(addCollectProductResponse.code)) {
                String str = addCollectProductResponse.message;
                // Example: with code "0" and message "", the toast reads the fail text, a comma,
                // the reason label, a colon and then the connect_timeout text.
                if ("".equals(str)) {
                    str = ExmobiApp.getInstance().getString(R.string.connect_timeout);
                }
                ProductPriceHelper.showToastMessage(ExmobiApp.getInstance().getString(R.string.getdata_fail_2) + "," + ExmobiApp.getInstance().getString(R.string.reason) + ":" + str, ExmobiApp.getInstance().getApplicationContext());
                if (this.listener != null) {
                    this.listener.onCancel();
                }
            } else if (this.listener != null) {
                // Like the other paths, storing the product depends on a listener being set.
                ProductSelectManager.getInstance().setProducts(addCollectProductResponse.product);
                this.listener.onResult(addCollectProductResponse.product);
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
