/*
 * Delivers the result of a customer-page query, posted as a CUSTOMERS_DONE message, to a
 * DataCallback on the thread that owns this handler; other message codes are ignored.
 */
package com.wellavan.lightapp.kehu.customer;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.response.CustomerQueryPageResponse;

final class CustomerDetailHandler extends Handler {
    final CustomerLoader.DataCallback callback;

    CustomerDetailHandler(CustomerLoader.DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CustomerLoader.CUSTOMERS_DONE:
                CustomerQueryPageResponse resp = (CustomerQueryPageResponse) msg.obj;
                // A response with a non-null detail reports status 1 with that detail; otherwise
                // it reports status 2 with null. Either call is skipped when no callback was
                // given.
                if (resp.detail != null) {
                    if (callback != null) {
                        callback.onData(1,
                                resp.detail);
                    }
                } else {
                    if (callback != null) {
                        callback.onData(2, null);
                    }
                }

                break;
            default:
                break;
        }
    }
}
