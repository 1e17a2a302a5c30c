/*
 * Applies the store detail response to StoreDetailActivity. Message 1022 carries a
 * StoreDetailRequest. Only a successful request with code "1" and a non-null store builds the
 * views and click bindings, and every other outcome shows the failure dialog.
 */
package com.wellavan.lightapp.store;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.store.net.request.StoreDetailRequest;

class StoreDetailHandler extends Handler {

    final StoreDetailActivity activity;

    StoreDetailHandler(StoreDetailActivity storedetailactivity) {
        activity = storedetailactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1022:
            StoreDetailRequest ob = (StoreDetailRequest) message.obj;
            // resetCartState runs for every 1022 result, before any of the success checks.
            activity.resetCartState();
            if (ob.isSuccess()) {
                if (null != ob.code && "1".equals(ob.code)) {
                    activity.store = ob.store;
                    if (activity.store == null) {
                        activity.failDialog.show();
                    } else {
                        activity.initViews();
                        activity.bindClicks();
                    }
                } else {
                    activity.failDialog.show();
                }
            } else {
                activity.failDialog.show();
            }
            break;
        default:
            break;
        }
    }
}
