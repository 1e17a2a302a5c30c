/*
 * Handles the order detail reply. Message 1022 carries an OrderDetailResponse, the progress dialog
 * is closed, and the screen is built only when the reply succeeds, its result code is "1" and it
 * holds an order; each other outcome shows the failure dialog.
 */
package com.wellavan.lightapp.store;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.store.response.OrderDetailResponse;

class DetailMessageHandler extends Handler
{

    final StoreDetailActivity activity;

    DetailMessageHandler(StoreDetailActivity storedetailactivity)
    {
        activity = storedetailactivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Messages with any other what value are ignored.
        switch (msg.what)
        {
            case 1022:
                // msg.obj is cast without a check, so a sender of 1022 must attach an
                // OrderDetailResponse.
                OrderDetailResponse response = (OrderDetailResponse) msg.obj;
                activity.dismissProgressDialog();
                if (response.isSuccess())
                {
                    if (response.resultCode != null && "1".equals(response.resultCode))
                    {
                        activity.storeInfo = response.order;
                        if (activity.storeInfo == null)
                        {
                            activity.dialog.show();
                        }
                        else
                        {
                            // initViews must run before bindListeners, because bindListeners
                            // attaches to the back image that initViews looks up.
                            activity.initViews();
                            activity.bindListeners();
                        }
                    }
                    else
                    {
                        activity.dialog.show();
                    }
                }
                else
                {
                    activity.dialog.show();
                }
                break;
        }
    }
}
